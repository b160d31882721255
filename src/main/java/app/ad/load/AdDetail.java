/*
 * Builds an ad description from a JSON string. The constructor reads a fixed set of keys with
 * JSONObject's opt getters, copies some of them into public fields, and hands a nested object to
 * ConfigArrays. Every failure, from malformed JSON to an error inside ConfigArrays, is caught and
 * logged. Construction therefore never throws, and the caller may get a partly or wholly empty
 * object instead.
 */
package app.ad.load;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import common.util.StringUtils;
import app.util.Logger;
import app.util.StringCodec;

public class AdDetail {
    public String  sourceId;
    public String  title;
    public int     width;
    public int     height;
    public int     priority;
    public String  packageName;
    public String  mediaId;
    public String  landingUrl;
    public String  clickUrl;
    public String  trackUrl;
    public String  description;
    public String  category;
    public String  brand;
    public ConfigArrays extra;
    public JSONArray  imageUrls;
    public boolean closable     = false;
    public JSONArray  tagList;
    public String  reportUrl;
    public String  templateId;
    public String  subtitle;
    public String  author;
    public String  size;
    public String  date;

    /**
     * Leaves every field at its Java default, for callers that fill the public fields themselves.
     */
    public AdDetail() {

    }

    public AdDetail(String json){
        try {
            // Null or empty input returns before parsing. The String fields then stay null, not
            // the empty string that a parsed object with a missing key would give.
            if (TextUtils.isEmpty(json)) {
                Logger.logWarn("", StringCodec.decode(""));
                return;
            }
            Logger.logDebug("", StringCodec.decode("")+json);

            JSONObject jsonObj = new JSONObject(json);

             jsonObj.optString(StringCodec.decode(""), "");

            // The opt getters never throw on a missing key, so title becomes "" and priority below
            // becomes 0 when absent.
            this.title = jsonObj.optString(StringCodec.decode(""), "");

            jsonObj.optInt(StringCodec.decode(""), 0);
            jsonObj.optLong(StringCodec.decode(""), 0);
             jsonObj.optString(StringCodec.decode(""), "");

            jsonObj.optString(StringCodec.decode(""), "");

            this.priority = jsonObj.optInt(StringCodec.decode(""), 0);

            jsonObj.optInt(StringCodec.decode(""), 0);
            this.packageName = jsonObj.optString(StringCodec.decode(""), "");

            this.mediaId = jsonObj.optString(StringCodec.decode(""), "");

            jsonObj.optString(StringCodec.decode(""), "");

            jsonObj.optInt(StringCodec.decode(""), 0);
            jsonObj.optInt(StringCodec.decode(""), 0);
            jsonObj.optInt(StringCodec.decode(""), 0);

            jsonObj.optString(StringCodec.decode(""), "");

            jsonObj.optString(StringCodec.decode(""), "");

            jsonObj.optString(StringCodec.decode(""), "");

             jsonObj.optInt(StringCodec.decode(""));
             jsonObj.optInt (StringCodec.decode(""), 0);
             jsonObj.optInt (StringCodec.decode(""), 0);
             jsonObj.optInt (StringCodec.decode(""), 0);
             jsonObj.optInt (StringCodec.decode(""), 0);
             jsonObj.optString(StringCodec.decode(""), "");
            this.landingUrl = jsonObj.optString(StringCodec.decode(""), "");

            this.clickUrl = jsonObj.optString(StringCodec.decode(""), "");

            this.trackUrl = jsonObj.optString(StringCodec.decode(""), "");
             jsonObj.optInt(StringCodec.decode(""), 0);
             jsonObj.optString(StringCodec.decode(""), "");
            this.description = jsonObj.optString(StringCodec.decode(""), "");

            this.category = jsonObj.optString(StringCodec.decode(""), "");

            this.brand = jsonObj.optString(StringCodec.decode(""), "");

             jsonObj.optString(StringCodec.decode(""), "");
            // The nested object is turned back into text because ConfigArrays is built from a
            // string. When the key is absent or does not hold an object, extra stays null.
            JSONObject extra = jsonObj.optJSONObject(StringCodec.decode(""));
            if (extra != null) {
                this.extra = new ConfigArrays(extra.toString());
            }
            this.reportUrl = jsonObj.optString(StringCodec.decode(""), "");
            this.templateId = jsonObj.optString(StringCodec.decode(""), "");
            // imageUrls and tagList stay null when their keys are missing or hold something other
            // than an array, so readers must null-check them.
            this.imageUrls = jsonObj.optJSONArray(StringCodec.decode(""));
            this.tagList = jsonObj.optJSONArray(StringCodec.decode(""));
             jsonObj.optInt("");
             jsonObj.optInt("");
             jsonObj.optString("");
             jsonObj.optString("");
        } catch(Throwable t) {
            StringUtils.logThrowable("", new StringBuilder(), t, "");
        }
    }
}
