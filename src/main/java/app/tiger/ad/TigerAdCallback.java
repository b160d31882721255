/*
 * Places an express ad into the slot-machine fragment's adContainer view once it loads, and hides
 * the fragment's container view when no ad can be filled. Load failure, show failure, click and
 * close are each recorded with Umeng under the TigerAd event, with the fragment's host activity as
 * context.
 */
package app.tiger.ad;

import app.ad.express.AdInteractionListener;
import app.ad.express.AdLoadListener;
import app.ad.express.ExpressAd;
import app.support.AppFlags;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.priroto.walkerpal.R;
import com.priroto.walkerpal.modules.tigermachine.TigerMachineFragment;
import com.umeng.analytics.MobclickAgent;

public final class TigerAdCallback implements AdLoadListener {
    public final TigerMachineFragment fragment;

    public TigerAdCallback(TigerMachineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailed(String adPlacement, String message) {
        // The cached view lookup can return null when the fragment's view is gone, and the hide
        // step is then skipped.
        FrameLayout container = (FrameLayout) fragment._$_findCachedViewById(R.id.container);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        Activity context = TigerMachineFragment.getHostActivity(fragment);
        MobclickAgent.onEvent(context, "TigerAd", "AdFailed_NoFill");
    }

    @Override
    public void onAdLoaded(final ExpressAd ad) {
        // Showing is skipped while the host activity is finishing or when the adContainer view
        // cannot be found, so a late load result does nothing.
        if (!TigerMachineFragment.getHostActivity(fragment).isFinishing()
                && fragment._$_findCachedViewById(R.id.adContainer) != null) {
            ((FrameLayout) fragment._$_findCachedViewById(R.id.adContainer)).removeAllViews();
            FrameLayout adContainer = (FrameLayout) fragment._$_findCachedViewById(R.id.adContainer);
            ad.show2(adContainer, new AdInteractionListener() {
                @Override
                public void onAdError(String message) {
                    if (AppFlags.flag) {
                        Log.i("TigerAd", "onAdClicked");
                    }
                    Activity context = TigerMachineFragment.getHostActivity(fragment);
                    MobclickAgent.onEvent(context, "TigerAd", "AdFailed_ShowFail");
                }

                @Override
                public void onAdClicked() {
                    if (AppFlags.flag) {
                        Log.i("TigerAd", "onAdClicked");
                    }
                    Activity context = TigerMachineFragment.getHostActivity(fragment);
                    MobclickAgent.onEvent(context, "TigerAd", "AdClicked");
                }

                // The close callback is reported under the AdViewed label.
                @Override
                public void onAdClosed() {
                    if (AppFlags.flag) {
                        Log.i("TigerAd", "onAdViewed");
                    }
                    Activity context = TigerMachineFragment.getHostActivity(fragment);
                    MobclickAgent.onEvent(context, "TigerAd", "AdViewed");
                }
            }, TigerMachineFragment.getHostActivity(fragment));
        }
    }
}
