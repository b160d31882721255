// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): holds the SDK's settings.
package app.ads.interstitial2;

public class ConfigManager {
    public static final ConfigManager INSTANCE = new ConfigManager();
    public final AdConfig config = new AdConfig();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public AdConfig getConfig() {
        return config;
    }
}
