// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): one source of a placement's SDK
// config (an item of AdResponseList). Its type is read from its node under a hidden key, like the
// rest of the SDK's keys; its display, load and play options give their defaults.
package app.ads.interstitial2;

import android.content.Context;

import app.util.Prefs;
import app.util.StringCodec;

import org.json.JSONObject;

public class AdExtras {
    public final JSONObject node;
    public final AdResultState resultState = new AdResultState();

    public AdExtras(JSONObject node) {
        this.node = node;
    }

    /** The first source that the stored SDK config lists for placementId, or a blank one. */
    public static AdExtras forPlacement(Context context, String placementId) {
        ConfigResponse config = new ConfigResponse(Prefs.getString2(context, AdCacheStore.KEY_CONFIG));
        for (AdResponseList list : config.lists) {
            if (String.valueOf(placementId).equals(list.getMessage()) && !list.getItems().isEmpty()) {
                return list.getItems().get(0);
            }
        }
        return new AdExtras(new JSONObject());
    }

    public int getType() { return node.optInt(StringCodec.decode(""), 0); }
    public AdResultState getResultState() { return resultState; }
    public int getDisplayOptions() { return 0; }
    public int getLoadOptions() { return 0; }
    public int getPlayOptions() { return 0; }
}
