// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): holds the listeners for network
// changes that the SDK registers; nothing here reports a change to them.
package app.ads.interstitial2;

import java.util.Set;

public class NetworkMonitor {
    public static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public interface Listener {
        void onNetworkChanged();
    }

    public Set<Listener> listeners;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }
}
