/*
 * Handles the result of a native feed ad request for a NativeAdContainerActivity. An error is
 * reported as an analytics event, and the activity then closes or moves on. A successful load
 * builds a view for the first ad and puts it into the activity's adContainer. That view is kept in
 * the static NativeAdContainerActivity.adView, so it is shared by every instance.
 */
package app.support;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.priroto.walkerpal.R;
import com.priroto.walkerpal.common.NativeAdContainerActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AdLoadListener implements TTAdNative.FeedAdListener {

    public final NativeAdContainerActivity activity;

    @Override
    public void onError(int code, String message) {
        NativeAdContainerActivity context = this.activity;
        // The event value carries the SDK error code, so code 5 is logged as "native_5".
        String eventValue = "native_" + code;
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (eventValue == null) {
            Intrinsics.checkNotNullParameter(eventValue, "eventValue");
            throw null;
        }
        MobclickAgent.onEvent(context, "TTErrorLog", eventValue);

        // When the activity was opened with fromType 1001, it moves on to the next screen rather
        // than closing.
        if (NativeAdContainerActivity.fromType != 1001) {
            this.activity.finish();
        } else {
            this.activity.openNextScreen();
        }
    }

    @Override
    public void onFeedAdLoad(List<? extends TTFeedAd> ads) {
        if (ads == null) {
            Intrinsics.checkNotNullParameter(ads, "ads");
            throw null;
        }

        // An empty result closes the activity, because there is no ad to show.
        if (ads.isEmpty()) {
            this.activity.finish();
        } else {

            // Every ad returned, not only the one shown, gets the activity to use for any app
            // download it starts.
            for (TTFeedAd ad : ads) {
                if (ad != null) {
                    ad.setActivityForDownloadApp(this.activity);
                }
            }

            // A null first ad ends the load with a NullPointerException before anything is added
            // to the view.
            TTFeedAd first = ads.get(0);
            if (first == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Log.i("LockerActivity", "LockerActivity#onFeedAdLoad->viewType(5-video):" + first.getImageMode());

            // The previous ad view is removed before it is replaced, so the container holds at
            // most one ad from this listener.
            if (NativeAdContainerActivity.adView != null)
                ((FrameLayout) this.activity.findViewById(R.id.adContainer)).removeView(NativeAdContainerActivity.adView);


            NativeAdContainerActivity host = this.activity;
            TTFeedAd feedAd = ads.get(0);
            FrameLayout container = (FrameLayout) this.activity.findViewById(R.id.adContainer);

            Intrinsics.checkNotNullExpressionValue(container, "adContainer");

            NativeAdContainerActivity.adView = host.createAdView(feedAd, container);

            if (NativeAdContainerActivity.adView != null) {
                FrameLayout.LayoutParams params;

                // The view is inserted at index 0, beneath any existing children.
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;

                ((FrameLayout) this.activity.findViewById(R.id.adContainer)).addView(NativeAdContainerActivity.adView, 0, params);
            }

        }
    }

    public AdLoadListener(NativeAdContainerActivity activity) {
        this.activity = activity;
    }
}
