// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): one app-wall item.
package app.ads.interstitial2;

import app.core.entity.ad.AdStyle;

public class AppItem {
    public AppDetail detail;
    public AdStyle adId;
    public String adKey;
}
