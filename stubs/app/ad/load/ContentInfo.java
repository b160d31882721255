// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): a native ad's content (from the
// SDK's reply).
package app.ad.load;

import org.json.JSONArray;

public class ContentInfo {
    public String title, author, description, packageName, category, url, imageUrl, date, size, templateId, clickUrl;
    public int priority;
    public JSONArray tags;
}
