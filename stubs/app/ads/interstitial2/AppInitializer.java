// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): starts the SDK: it fetches the
// SDK's config (AdConfigManager).
package app.ads.interstitial2;

import android.app.Application;

public class AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appKey, String channel) {
        AdConfigManager.getInstance().init(application);
    }
}
