// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): reads an ad out of the SDK's
// reply. The reply's first item is read by AdDetail (its keys are hidden); a native ad's content and
// an interstitial's app are taken from that detail.
package app.ad.load;

import com.pw.us.Setting;

public class AdParser {
    public static AppInfo parseAppInfo(ItemListResponse response) {
        AdDetail detail = parseDetail(response, null);
        AppInfo app = new AppInfo();
        app.name = detail.title;
        app.summary = detail.description;
        app.category = detail.category;
        app.packageName = detail.packageName;
        app.downloadUrl = detail.clickUrl;
        app.tags = detail.tagList;
        return app;
    }

    public static ContentInfo parseContentInfo(ItemListResponse response) {
        AdDetail detail = parseDetail(response, null);
        ContentInfo content = new ContentInfo();
        content.title = detail.title;
        content.description = detail.description;
        content.category = detail.category;
        content.packageName = detail.packageName;
        content.url = detail.landingUrl;
        content.imageUrl = detail.imageUrls == null ? null : detail.imageUrls.optString(0);
        content.templateId = detail.templateId;
        content.clickUrl = detail.clickUrl;
        content.priority = detail.priority;
        content.tags = detail.tagList;
        return content;
    }

    public static AdDetail parseDetail(ItemListResponse response, Setting setting) {
        return response.items == null || response.items.isEmpty() ? new AdDetail() : new AdDetail(response.items.get(0).json);
    }
}
