/*
 * Handles the result of loading an express ad for the coin-success alert. A loaded ad is shown in
 * the alert's adContainer, and events are logged under the GetCoinSuccessAlert analytics category.
 * Unlike the check-in loader, no failure starts another load: a load failure and a render error
 * are only logged, both as AdFailed.
 */
package app.checkin.ads;

import android.content.Context;
import android.widget.FrameLayout;

import app.ad.express.AdInteractionListener;
import app.ad.express.AdLoadListener;
import app.ad.express.ExpressAd;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class ExpressAdLoaderB implements AdLoadListener {


    /**
     * The dialog supplies the context for each analytics call and the container the ad is shown
     * in.
     */
    public ExpressAdLoaderB(GetCoinSuccessAlert dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdFailed(String adPlacement, String message) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        } else if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        } else {
            Context context = this.dialog.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");

            // Placement and message are checked for null but not recorded; only the event name
            // reaches analytics.
            MobclickAgent.onEvent(context, "GetCoinSuccessAlert", "AdFailed");
        }
    }

    @Override
    public void onAdLoaded(ExpressAd ad) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            throw null;
        } else {
            ((FrameLayout) this.dialog.findViewById(com.priroto.walkerpal.R.id.adContainer)).removeAllViews();
            // Clearing the container first means a repeat load result replaces the previous ad
            // rather than stacking.
            FrameLayout adContainer = (FrameLayout) this.dialog.findViewById(com.priroto.walkerpal.R.id.adContainer);
            Intrinsics.checkNotNullExpressionValue(adContainer, "adContainer");
            ad.show2(adContainer, new AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Context context = ExpressAdLoaderB.this.dialog.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");

                    MobclickAgent.onEvent(context, "GetCoinSuccessAlert", "AdClicked");
                }

                @Override
                public void onAdClosed() {
                    Context context = ExpressAdLoaderB.this.dialog.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");

                    // As in the check-in flow, AdViewed is logged when the ad is closed.
                    MobclickAgent.onEvent(context, "GetCoinSuccessAlert", "AdViewed");
                }

                @Override
                public void onAdError(String message) {
                    if (message == null) {
                        Intrinsics.checkNotNullParameter(message, "message");
                        throw null;
                    } else {
                        Context context = ExpressAdLoaderB.this.dialog.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "context");

                        // Render errors reuse AdFailed, so analytics cannot tell them apart from
                        // load failures.
                        MobclickAgent.onEvent(context, "GetCoinSuccessAlert", "AdFailed");
                    }
                }
            }, this.dialog.getOwnerActivity());
        }
    }

    public final GetCoinSuccessAlert dialog;
}
