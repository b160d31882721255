/*
 * Handles the result of loading an express ad for the check-in dialog. On success it empties the
 * dialog's ad container and shows the ad there through show2 with an interaction listener. Clicks
 * and closes are logged under the CheckInAlert analytics category, and a close also reveals the
 * dividing line.
 */
package app.checkin.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.ad.express.AdInteractionListener;
import app.ad.express.AdLoadListener;
import app.ad.express.ExpressAd;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the ad for the check-in dialog. Both a load failure and a show error go back to
 * CheckInAlertDialog.loadMeAd, so what happens after a failure is decided there.
 */
public final class ExpressAdLoaderA implements AdLoadListener {
    @Override
    public void onAdFailed(String adPlacement, String message) {
        // Null arguments throw before loadMeAd is called, so only a failure with both values
        // present reaches the dialog.
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        } else if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        } else {
            this.dialog.loadMeAd();
        }
    }

    @Override
    public void onAdLoaded(ExpressAd ad) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            throw null;
        } else {
            ((FrameLayout) this.dialog.findViewById(com.priroto.walkerpal.R.id.adContainer)).removeAllViews();
            // The container was emptied just above, so a later load result replaces the earlier ad
            // instead of being added beside it.
            FrameLayout adContainer = (FrameLayout) this.dialog.findViewById(com.priroto.walkerpal.R.id.adContainer);
            Intrinsics.checkNotNullExpressionValue(adContainer, "adContainer");
            // The owner activity is the third argument. Dialog.getOwnerActivity returns whatever
            // activity the dialog was given as owner, or null if none was set.
            ad.show2(adContainer, new AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Context context = ExpressAdLoaderA.this.dialog.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    MobclickAgent.onEvent(context, "CheckInAlert", "AdClicked");
                }

                @Override
                public void onAdClosed() {
                    // The dividing line is shown once the ad is closed.
                    View divisionLine = ExpressAdLoaderA.this.dialog.findViewById(com.priroto.walkerpal.R.id.divisionLine);
                    Intrinsics.checkNotNullExpressionValue(divisionLine, "divisionLine");
                    divisionLine.setVisibility(View.VISIBLE);
                    Context context = ExpressAdLoaderA.this.dialog.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    // AdViewed is logged on close, not when the ad first appears, so it counts ads
                    // the user dismissed.
                    MobclickAgent.onEvent(context, "CheckInAlert", "AdViewed");
                }

                @Override
                public void onAdError(String message) {
                    if (message == null) {
                        Intrinsics.checkNotNullParameter(message, "message");
                        throw null;
                    } else {
                        ExpressAdLoaderA.this.dialog.loadMeAd();
                    }
                }
            }, this.dialog.getOwnerActivity());
        }
    }

    public ExpressAdLoaderA(CheckInAlertDialog dialog) {
        this.dialog = dialog;
    }

    public final CheckInAlertDialog dialog;
}
