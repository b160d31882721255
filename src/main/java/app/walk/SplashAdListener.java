/*
 * Reacts to the splash-ad load result for SplashActivity. On error it clears the activity's
 * handler queue, starts NativeAdContainerActivity with 1001 and records an AdFailed event. When an
 * ad arrives, it makes the container visible, clears the handler queue and shows the ad in that
 * container, recording events for click, view and dismissal. Each dismissal reason leads to
 * navigateFromSplash; the reason changes only the event name.
 */
package app.walk;

import app.ad.splash.Ad;
import app.ad.splash.AdCloseEvents;
import app.ad.splash.AdListener;
import app.support.AppFlags;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.priroto.walkerpal.R;
import com.priroto.walkerpal.SplashActivity;
import com.priroto.walkerpal.common.NativeAdContainerActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class SplashAdListener implements AdListener {
    public final SplashActivity activity;

    @Override public void onError(String adPlacement, String message) {
        if (adPlacement == null) { Intrinsics.checkNotNullParameter(adPlacement, "adPlacement"); throw null; }
        if (message == null) { Intrinsics.checkNotNullParameter(message, "message"); throw null; }

        if (AppFlags.flag) Log.i("SplashAdLog", "SplashActivity loadSplashAd() onFailed() " + adPlacement + " message = " + message);
        // A null token makes the handler drop every queued callback and message, whatever posted
        // them.
        activity.handler.removeCallbacksAndMessages(null);
        NativeAdContainerActivity.AdLauncher.start(activity, 1001);
        MobclickAgent.onEvent(activity,"SplashActivity", "AdFailed");
    }

    @Override public void onClosed(Ad ad) {
        if (ad == null) { Intrinsics.checkNotNullParameter(ad, "ad"); throw null; }

        if (AppFlags.flag) Log.i("SplashAdLog", "SplashActivity loadSplashAd() onSucceed() 得到成功回调 ad = " + ad);

        FrameLayout container = (FrameLayout) activity.findCachedView(R.id.container);
        Intrinsics.checkNotNullExpressionValue(container, "container");
        // The container is made visible before the ad is placed into it.
        container.setVisibility(View.VISIBLE);
        // As in onError, all queued handler work is dropped once the ad outcome is known.
        activity.handler.removeCallbacksAndMessages(null);

        FrameLayout fullScreenContainer = (FrameLayout) activity.findCachedView(R.id.container);
        Intrinsics.checkNotNullExpressionValue(fullScreenContainer, "container");
        ad.show(fullScreenContainer, new AdCloseEvents() {
            @Override public void onAdClicked() {
                if (AppFlags.flag) Log.i("SplashAdLog", "SplashActivity loadSplashAd() onSucceed() onAdClicked()");
                MobclickAgent.onEvent(activity, "SplashActivity", "AdClicked");
            }

            @Override public void onAdViewed() {
                if (AppFlags.flag) Log.i("SplashAdLog", "SplashActivity loadSplashAd() onSucceed() onAdViewed() 重要信息：广告展示——分子");
                MobclickAgent.onEvent(activity, "SplashActivity", "AdViewed");
            }

            @Override public void onAdDismissed(CloseReason dismissedType, String message) {
                if (dismissedType == null) { Intrinsics.checkNotNullParameter(dismissedType, "dismissedType"); throw null; }
                if (message == null) { Intrinsics.checkNotNullParameter(message, "message"); throw null; }

                if (AppFlags.flag) Log.i("SplashAdLog", "SplashActivity loadSplashAd() onSucceed() onAdDismissed()");
                // The three branches navigate the same way and differ only in the event label:
                // SKIP logs AdSkipped, TIME_OVER logs AdTimeOver, and any other reason logs
                // AdDismissedOther.
                switch (dismissedType) {
                    case SKIP:
                        SplashActivity.navigateFromSplash(activity);
                        MobclickAgent.onEvent(activity, "SplashActivity", "AdSkipped");
                        break;
                    case TIME_OVER:
                        SplashActivity.navigateFromSplash(activity);
                        MobclickAgent.onEvent(activity, "SplashActivity","AdTimeOver");
                        break;
                    default:
                        SplashActivity.navigateFromSplash(activity);
                        MobclickAgent.onEvent(activity, "SplashActivity", "AdDismissedOther");
                        break;
                }
            }
        });

        // Logged as soon as ad.show returns.
        if (AppFlags.flag) Log.i("SplashAdLog", "SplashActivity loadSplashAd() onSucceed() 得到成功回调 ad调用show结束");
    }

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }
}
