// Stand-in for the BJX ad SDK's native-ad entry (adsdk.DialogFactory): hands a native (express)
// ad request to the SDK's loader, AdHelper.loadNative, with the placement's SDK config.
package adsdk;

import android.app.Activity;

import app.ad.load.AdHelper;
import app.ads.interstitial2.AdCallbackWrapper;
import app.ads.interstitial2.AdExtras;
import app.ads.interstitial2.AdResultState;

import com.pw.us.Setting;

public class DialogFactory {
    public void load(Activity activity, Setting setting) {
        setting.object2 = AdExtras.forPlacement(activity, setting.getPlacementId());
        AdResultState state = ((AdExtras) setting.object2).getResultState();
        AdHelper.loadNative(activity, setting, state.slot, state.postId, setting.getAdType(), new AdCallbackWrapper(setting));
    }
}
