// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): an interstitial or splash ad's
// app (from the SDK's reply). The KEY_ macros that the SDK replaces in its URLs are hidden strings
// like the rest of the SDK's, so they are empty here.
package app.ad.load;

import org.json.JSONArray;

public class AppInfo {
    public static final String KEY_TITLE = "", KEY_ICON = "", KEY_SUMMARY = "", KEY_PACKAGE = "", KEY_VERSION = "";

    public String name, category, date, author, iconUrl, summary, downloadUrl, versionName, packageName, size;
    public JSONArray tags, images, comments, permissions, links, screenshots;
}
