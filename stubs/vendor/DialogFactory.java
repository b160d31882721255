// Stand-in for the BJX ad SDK's reward-video entry (vendor.DialogFactory): hands a reward-video
// request to the SDK's loader, AdHelper.loadReward, with the placement's SDK config.
package vendor;

import android.app.Activity;

import app.ad.load.AdHelper;
import app.ads.interstitial2.AdCallbackWrapper;
import app.ads.interstitial2.AdExtras;
import app.ads.interstitial2.AdResultState;

import com.pw.us.Setting;

public class DialogFactory {
    public void loadRewardVideo(Activity activity, Setting setting) {
        setting.object2 = AdExtras.forPlacement(activity, setting.getPlacementId());
        AdResultState state = ((AdExtras) setting.object2).getResultState();
        AdHelper.loadReward(activity, setting, state.slot, state.postId, setting.getAdType(), new AdCallbackWrapper(setting));
    }
}
