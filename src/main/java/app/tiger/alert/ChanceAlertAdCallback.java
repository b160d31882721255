/*
 * Fills the chance alert dialog's adContainer with a loaded express ad, shown against the dialog's
 * owner activity, and records load failure, show failure, clicks and close under the
 * TigerChanceAlert event in Umeng. When the ad is closed, the dialog's divisionLine view is made
 * visible.
 */
package app.tiger.alert;

import app.ad.express.AdInteractionListener;
import app.ad.express.AdLoadListener;
import app.ad.express.ExpressAd;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.priroto.walkerpal.R;
import com.umeng.analytics.MobclickAgent;

public final class ChanceAlertAdCallback implements AdLoadListener {
    public final ChanceAlertDialog dialog;

    public ChanceAlertAdCallback(ChanceAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdFailed(String adPlacement, String message) {
        Context context = dialog.getContext();
        MobclickAgent.onEvent(context, "TigerChanceAlert", "AdFailed_NoFill");
    }

    @Override
    public void onAdLoaded(ExpressAd ad) {
        ((FrameLayout) dialog.findViewById(R.id.adContainer)).removeAllViews();

        FrameLayout adContainer = (FrameLayout) dialog.findViewById(R.id.adContainer);
        ad.show2(adContainer, new AdInteractionListener() {
            @Override
            public void onAdError(String message) {
                Context context = dialog.getContext();
                MobclickAgent.onEvent(context, "TigerChanceAlert", "AdFailed_ShowFail");
            }

            @Override
            public void onAdClicked() {
                Context context = dialog.getContext();
                MobclickAgent.onEvent(context, "TigerChanceAlert", "AdClicked");
            }

            @Override
            public void onAdClosed() {
                // The divisionLine is revealed only on close, so it keeps the state the layout
                // gives it while the ad is showing.
                View divisionLine = dialog.findViewById(R.id.divisionLine);
                divisionLine.setVisibility(View.VISIBLE);
                Context context = dialog.getContext();
                MobclickAgent.onEvent(context, "TigerChanceAlert", "AdViewed");
            }
        }, dialog.getOwnerActivity());
    }
}
