// Stand-in for a part of the BJX ad SDK's ad core (an ad service, not rebuilt here): an ad position
// and the process it is configured for (the running one).
package core;

import app.ad2.AdConfig;

public class AdConfigWrapper {
    public final AdConfig config;
    public final String key;

    public AdConfigWrapper(AdConfig config) {
        this.config = config;
        this.key = ConfigUtils.getProcessName();
    }
}
