/*
 * Puts an already loaded TTSplashAd's view into the caller's container and passes the SDK's
 * interaction callbacks on to an AdCloseEvents listener. The view is added first and the listener
 * attached right after, so callbacks reach the listener from that show call onward.
 */
package ad.loader.tt;

import app.ad.splash.Ad;
import app.ad.splash.AdCloseEvents;

import common.util.StringUtils;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Wraps a TTSplashAd that is already loaded. show puts its view on screen and forwards its
 * callbacks.
 */
public final class TouTiaoSplashAd extends Ad {
  @Deprecated
  public static final Companion Companion = new Companion(null);
  public final TTSplashAd splashAd;

  public TouTiaoSplashAd(String adPlacement, String vender, int weight, long loadedTime,
      TTSplashAd splashAd) {
    super(adPlacement, vender, weight, loadedTime);
    this.splashAd = splashAd;
  }

  @Override public void show(ViewGroup container, AdCloseEvents listener) {
    // Clearing the container first leaves the splash view as its only child, so a second show
    // replaces the earlier views instead of stacking on them.
    container.removeAllViews();
    //将广告View添加到容器
    container.addView(splashAd.getSplashView());

    // Skip and time-over both close the ad but carry different reasons, SKIP and TIME_OVER, so the
    // listener can tell a user skip from the countdown running out.
    splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
      @Override public void onAdClicked(View view, int i) {
        listener.onAdClicked();
        String msg = StringUtils.concat(new StringBuilder(), adPlacement, " onAdClicked");
      }

      @Override public void onAdShow(View view, int i) {
        listener.onAdViewed();
        String msg = StringUtils.concat(new StringBuilder(), adPlacement, " onAdShow");
      }

      @Override public void onAdSkip() {
        listener.onAdDismissed(AdCloseEvents.CloseReason.SKIP, "onAdSkip");
        String msg = StringUtils.concat(new StringBuilder(), adPlacement, " onAdSkip");
      }

      @Override public void onAdTimeOver() {
        listener.onAdDismissed(AdCloseEvents.CloseReason.TIME_OVER, "onAdTimeOver");
        String msg = StringUtils.concat(new StringBuilder(), adPlacement, " onAdTimeOver");
      }
    });
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {}
  }
}
