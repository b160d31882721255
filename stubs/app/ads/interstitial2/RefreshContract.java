// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the app wall's refresh callback.
package app.ads.interstitial2;

public class RefreshContract {
    public interface RefreshCallback {
        void onRefresh();
    }
}
