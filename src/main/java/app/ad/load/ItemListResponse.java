/*
 * Parses a list response. The input passes through EncryptionHelper.decryptOptionally and the
 * result is read as JSON. A top-level count is stored, and each element of an array inside a
 * nested data object becomes a ConfigResponse. Errors are logged, never thrown.
 */
package app.ad.load;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import common.util.StringUtils;
import app.util.EncryptionHelper;
import app.util.Logger;
import app.util.StringCodec;

public class ItemListResponse {
    public int                     count;
    public List<ConfigResponse> items;

    public ItemListResponse(final String pResponse) {

        try {
            if (TextUtils.isEmpty(pResponse)) {
                Logger.logWarn("", StringCodec.decode(""));
                return;
            }

            String jsonResult = EncryptionHelper.getInstance().decryptOptionally(pResponse, true);
            Logger.logDebug("", StringCodec.decode("")+jsonResult);

            JSONObject jsonObj = new JSONObject(jsonResult);

            this.count = jsonObj.optInt(StringCodec.decode(""), 0);
            jsonObj.optString(StringCodec.decode(""), "");
            JSONObject dataObj = jsonObj.optJSONObject(StringCodec.decode(""));
            if (dataObj != null) {
                dataObj.optInt(StringCodec.decode(""), 0);
                JSONArray itemsArray = dataObj.optJSONArray(StringCodec.decode(""));

                // items stays null, not an empty list, when the data object or the array is
                // missing or the array is empty.
                if (itemsArray != null && itemsArray.length() > 0) {
                    this.items = new ArrayList<ConfigResponse>();
                    for (int i = 0, max = itemsArray.length(); i < max; i ++) {
                        // Each element is turned back into text for the ConfigResponse string
                        // constructor. An exception here leaves items holding the elements added
                        // so far.
                        ConfigResponse tempItem = new ConfigResponse(itemsArray.get(i).toString());
                        this.items.add(tempItem);
                    }
                }
            }
        } catch (Throwable t) {
            StringUtils.logThrowable("", new StringBuilder(), t, "");
        }
    }
}
