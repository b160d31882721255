// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): an interstitial or splash ad's
// app (from the SDK's reply). The KEY_ macros are the placeholders that AdActions.replaceParams fills in
// tracking URLs: the tap's down x/y, up x/y (ActionListener) and the time in milliseconds.
package app.ad.load;

import org.json.JSONArray;

public class AppInfo {
    public static final String KEY_TITLE = "{down_x}", KEY_ICON = "{down_y}", KEY_SUMMARY = "{up_x}", KEY_PACKAGE = "{up_y}", KEY_VERSION = "{ts}";

    public String name, category, date, author, iconUrl, summary, downloadUrl, versionName, packageName, size;
    public JSONArray tags, images, comments, permissions, links, screenshots;
}
