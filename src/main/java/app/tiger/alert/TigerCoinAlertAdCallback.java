/*
 * Shows a loaded express ad inside the coin alert dialog's adContainer, against the dialog's owner
 * activity, and records load failure, the ad chance, show failure, clicks and close with Umeng
 * under the TigerCoinAlert event. Here the AdChance event is sent when the ad has loaded, whereas
 * the chance dialog sends its AdChance event before requesting the ad. Closing the ad makes the
 * dialog's divisionLine visible.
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

public final class TigerCoinAlertAdCallback implements AdLoadListener {
    public final TigerCoinAlertDialog dialog;

    public TigerCoinAlertAdCallback(TigerCoinAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdFailed(String adPlacement, String message) {
        Context context = dialog.getContext();
        MobclickAgent.onEvent(context, "TigerCoinAlert", "AdFailed_NoFill");
    }

    @Override
    public void onAdLoaded(ExpressAd ad) {
        ((FrameLayout) dialog.findViewById(R.id.adContainer)).removeAllViews();
        Context context = dialog.getContext();
        MobclickAgent.onEvent(context, "TigerCoinAlert", "AdChance");

        FrameLayout adContainer = (FrameLayout) dialog.findViewById(R.id.adContainer);
        ad.show2(adContainer, new AdInteractionListener() {
            @Override
            public void onAdError(String message) {
                Context context = dialog.getContext();
                MobclickAgent.onEvent(context, "TigerCoinAlert", "AdFailed_ShowFail");
            }

            @Override
            public void onAdClicked() {
                Context context = dialog.getContext();
                MobclickAgent.onEvent(context, "TigerCoinAlert", "AdClicked");
            }

            @Override
            public void onAdClosed() {
                // The division line keeps the state the layout gives it until the ad is closed.
                View divisionLine = dialog.findViewById(R.id.divisionLine);
                divisionLine.setVisibility(View.VISIBLE);
                Context context = dialog.getContext();
                MobclickAgent.onEvent(context, "TigerCoinAlert", "AdViewed");
            }
        }, dialog.getOwnerActivity());
    }
}
