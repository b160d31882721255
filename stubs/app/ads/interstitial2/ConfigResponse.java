// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the SDK's config reply, one
// AdResponseList per placement. The reply is encrypted and its keys hidden (EncryptionHelper,
// StringCodec), as in the SDK's other replies; a reply that doesn't read leaves no list.
package app.ads.interstitial2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.EncryptionHelper;
import app.util.StringCodec;
import common.util.StringUtils;

public class ConfigResponse {
    public final String json;
    public List<AdResponseList> lists = new ArrayList<>();

    public ConfigResponse(String json) {
        this.json = json;
        try {
            JSONArray array = new JSONObject(EncryptionHelper.getInstance().decryptOptionally(json, true)).optJSONArray(StringCodec.decode(""));
            for (int i = 0; i < array.length(); i++) lists.add(new AdResponseList(array.optJSONObject(i)));
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    public static boolean isValid(String json) {
        return !TextUtils.isEmpty(json);
    }
}
