// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the SDK's settings (cache time,
// timeouts, report counters, and the app wall's texts that WallConfig holds). They come from the
// SDK's server, whose address is hidden, so these are its defaults.
package app.ads.interstitial2;

public class AdConfig extends WallConfig {
    public int cacheMinutes;
    public int timeout;
    public int reportCfgA, reportCfgB, reportCfgC;
    public int delaySeconds, sampleRate, sampleLimit, sampleWindow, showSeconds, installDelaySeconds;
    public int mode;
    public String fallbackUrl = "", fallbackParam = "", altUrl = "", altParam = "", primaryUrl = "", primaryParam = "", extraUrl = "", extraParam = "";

    public AdConfig() {
        super(null);
    }

    public boolean isEnabled() { return true; }
    public boolean isReportEnabled() { return false; }
}
