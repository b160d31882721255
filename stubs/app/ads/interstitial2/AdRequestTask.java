// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the callback of the SDK's server
// requests, and the address rewrite that Android 9 needs (hidden, so empty here).
package app.ads.interstitial2;

public class AdRequestTask {
    public static final String URL_PATTERN = "", URL_REPLACEMENT = "";

    public interface Callback {
        void onResult(String result);
    }
}
