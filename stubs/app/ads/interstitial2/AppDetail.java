// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): an app-wall item's app and
// reward, and the wall's look (passed to AppWallActivity).
package app.ads.interstitial2;

import java.io.Serializable;

public class AppDetail implements Serializable {
    public int status, coin, coinResId, reward, type, reportType, subType, resultCode, openCoin, installCoin, backIconResId, color;
    public String packageName, downloadUrl, title, description, iconUrl, appId, uuid, source, reportData, placementId, adTypeStr, extraStr;
}
