// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the app wall's daily reward
// limit, which the SDK's server keeps; no limit is known here.
package app.ads.interstitial2;

public class RewardHelper {
    public static final RewardHelper INSTANCE = new RewardHelper();

    public static RewardHelper getInstance() {
        return INSTANCE;
    }

    public boolean isDailyLimitReached(int type, String appId) {
        return false;
    }
}
