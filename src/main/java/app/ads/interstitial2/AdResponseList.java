/*
 * Parses a JSON response object into a message string and a list of AdExtras, one per element of
 * an array inside it. Any failure is caught and logged inside the constructor, so callers can get
 * a partly filled instance back.
 */
package app.ads.interstitial2;

import app.util.StringCodec;

import common.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponseList {
    public String message;
    public ArrayList<AdExtras> items;

    public AdResponseList(JSONObject root) {
        try {
            if (root.has(StringCodec.decode(""))) {
                this.message = root.optString("", "");
            }
            if (root.has(StringCodec.decode(""))) {
                root.optInt(StringCodec.decode(""), 0);
            }
            if (root.has(StringCodec.decode(""))) {
                root.optString("", "");
            }
            // The list exists before the array is read, so if optJSONArray returns null the loop
            // throws, the catch logs it, and items stays empty rather than null.
            this.items = new ArrayList<>();
            JSONArray array = root.optJSONArray(StringCodec.decode(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject node = array.optJSONObject(i);
                AdExtras item = new AdExtras(node);
                this.items.add(item);
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<AdExtras> getItems() {
        return items;
    }
}
