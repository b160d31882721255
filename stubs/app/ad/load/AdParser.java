// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): reads an ad out of the SDK's
// reply. The reply's keys are hidden, so only the video ad's detail, which AdDetail reads itself,
// is filled.
package app.ad.load;

import com.pw.us.Setting;

public class AdParser {
    public static AppInfo parseAppInfo(ItemListResponse response) {
        return new AppInfo();
    }

    public static ContentInfo parseContentInfo(ItemListResponse response) {
        return new ContentInfo();
    }

    public static AdDetail parseDetail(ItemListResponse response, Setting setting) {
        return response.items == null || response.items.isEmpty() ? new AdDetail() : new AdDetail(response.items.get(0).json);
    }
}
