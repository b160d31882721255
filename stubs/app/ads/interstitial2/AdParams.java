// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): one interstitial or splash ad's
// request and app.
package app.ads.interstitial2;

import java.io.Serializable;

public class AdParams implements Serializable {
    public int sourceType, adType, rank, extraInfo, loadType, slot, statusCode, extra, type;
    public boolean shown, reported;
    public String sourceName, slotId, requestId, appId, requestKey, channel, groupId, bidToken, jumpUrl, reportUrl, templateId,
            id, title, url, packageName, appLabel, name, category, date, author, iconUrl, summary, downloadUrl, versionName, size,
            uuid, placementId, postId;
}
