// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the app wall's items and
// listeners by package, waiting for their app's install.
package app.ads.interstitial2;

import java.util.HashMap;

public class AdEntity {
    public static class Holder {
        public static final AdEntity instance = new AdEntity();
    }

    public HashMap<String, AppItem> itemsByPackage;
    public HashMap<String, AppWallDialogHolder.RefreshListener> listenersByPackage;

    public static AdEntity getInstance() {
        return Holder.instance;
    }
}
