// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the SDK's config reply, one
// AdResponseList per placement. The reply is encrypted and its keys hidden (see AdResponseList),
// so no list is read from it here.
package app.ads.interstitial2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfigResponse {
    public final String json;
    public List<AdResponseList> lists = new ArrayList<>();

    public ConfigResponse(String json) {
        this.json = json;
    }

    public static boolean isValid(String json) {
        return !TextUtils.isEmpty(json);
    }
}
