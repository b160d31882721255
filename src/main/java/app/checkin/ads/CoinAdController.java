/*
 * Handles ad loading for a CoinSuccessAlert. When an ad loads, it clears the alert's adContainer
 * and shows the ad there. When loading fails, it only logs an event. Every outcome is logged
 * through MobclickAgent under the GetRandomCoinSuccessAlert event id with the label AdFailed,
 * AdClicked or AdViewed.
 */
package app.checkin.ads;

import android.content.Context;
import android.widget.FrameLayout;

import app.ad.express.AdInteractionListener;
import app.ad.express.AdLoadListener;
import app.ad.express.ExpressAd;

import com.priroto.walkerpal.R;
import com.umeng.analytics.MobclickAgent;

public final class CoinAdController implements AdLoadListener {
    public final CoinSuccessAlert host;

    public CoinAdController(CoinSuccessAlert coinSuccessAlert) {
        this.host = coinSuccessAlert;
    }

    @Override
    public void onAdFailed(String adPlacement, String message) {
        Context context = this.host.getContext();
        MobclickAgent.onEvent(context, "GetRandomCoinSuccessAlert", "AdFailed");
    }

    @Override
    public void onAdLoaded(ExpressAd expressAd) {
        ((FrameLayout) this.host.findViewById(R.id.adContainer)).removeAllViews();
        // The container was emptied just above, so views from an earlier ad are gone before this
        // ad is shown into the same container.
        FrameLayout frameLayout = (FrameLayout) this.host.findViewById(R.id.adContainer);
        AdInteractionListener interactionListener = new AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Context context = CoinAdController.this.host.getContext();
                MobclickAgent.onEvent(context, "GetRandomCoinSuccessAlert", "AdClicked");
            }

            @Override
            public void onAdClosed() {
                // A closed ad is logged as AdViewed; no separate close label is sent.
                Context context = CoinAdController.this.host.getContext();
                MobclickAgent.onEvent(context, "GetRandomCoinSuccessAlert", "AdViewed");
            }

            @Override
            public void onAdError(String message) {
                Context context = CoinAdController.this.host.getContext();
                MobclickAgent.onEvent(context, "GetRandomCoinSuccessAlert", "AdFailed");
            }
        };
        expressAd.show2(frameLayout, interactionListener, this.host.getOwnerActivity());
    }
}
