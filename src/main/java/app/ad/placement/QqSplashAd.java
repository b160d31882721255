/*
 * Adapts the QQ SDK's SplashAD to the app's Ad type: show creates the SDK object for this
 * placement and hands it the container, and its SplashADListener turns SDK events into
 * AdCloseEvents calls. The placement ID is found by looking up adPlacement in AdPlacements, and
 * all debug logging depends on AppFlags.flag.
 */
package app.ad.placement;

import app.ad.splash.Ad;
import app.ad.splash.AdCloseEvents;
import app.support.AppFlags;

import common.util.StringUtils;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import kotlin.text.StringsKt;

/**
 * Wraps one QQ splash placement. No request is made until show, which fetches and shows the ad in
 * a single call.
 */
public final class QqSplashAd extends Ad {

  /**
   * The SDK object is built with this Activity, and the same Activity is passed when the analytics
   * event is sent on failure.
   */
  public final Activity activity;

  public QqSplashAd(String adPlacement, String vender, int weight, long loadedTime,
      Activity activity) {
    super(adPlacement, vender, weight, loadedTime);
    this.activity = activity;
  }

  @Override public void show(final ViewGroup container, final AdCloseEvents listener) {

    if (AppFlags.flag) {
      Log.i("SplashAdLog", "WPQQSplashAd show()");
    }

    // Each call builds a new SplashAD, so every show makes a new request. Present maps to shown,
    // dismissed to a close with OTHER, and no ad to a close with ERROR.
    final SplashAD splash = new SplashAD(activity, "YOUR_QQ_AD_APP_ID",
        AdPlacements.INSTANCE.getPlacementIds().get(adPlacement), new SplashADListener() {
        @Override public void onADClicked() {
          if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPQQSplashAd show() onADClicked()");
          }
          listener.onAdClicked();
        }

        @Override public void onADDismissed() {
          if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPQQSplashAd show() onADDismissed()");
          }
          listener.onAdDismissed(AdCloseEvents.CloseReason.OTHER, "onADDismissed");
        }

        // Exposure and tick only log, so the listener hears nothing from them.
        @Override public void onADExposure() {
          if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPQQSplashAd show() onADExposure()");
          }
        }

        @Override public void onADPresent() {
          if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPQQSplashAd show() onADPresent()");
          }
          listener.onAdViewed();
        }

        @Override public void onADTick(long millisUntilFinished) {
          String msg =
              StringUtils.concat("WPQQSplashAd show() onADTick() millisUntilFinished = ",
                  millisUntilFinished);
          if (AppFlags.flag) {
            Log.i("SplashAdLog", msg);
          }
        }

        @Override public void onNoAD(AdError adError) {

          // Reports the failure as a QQErrorLog event whose label is the placement without its
          // AD_PLACEMENT_ prefix, an underscore and the error code; AD_PLACEMENT_SPLASH_NEW with
          // code 123 gives SPLASH_NEW_123, and a null error gives SPLASH_NEW_null.
          MobclickAgent.onEvent(activity, "QQErrorLog",
              StringsKt.removePrefix(adPlacement, "AD_PLACEMENT_") + "_" + (adError != null ? adError.getErrorCode() : null));

          String msg =
              "WPQQSplashAd show() onNoAD() errorCode = " + (adError != null ? adError.getErrorCode() : null) + ", errorMsg = " + (adError != null ? adError.getErrorMsg() : null);
          if (AppFlags.flag) {
            Log.i("SplashAdLog", msg);
          }
          // Each read of adError is null-guarded, so a null error still closes the ad with ERROR
          // and a message that reads null for both code and text.
          listener.onAdDismissed(AdCloseEvents.CloseReason.ERROR,
              StringUtils.newBuilder("onNoAD errorCode:")
                  .append(adError != null ? adError.getErrorCode() : null)
                  .append(", errorMsg:")
                  .append(adError != null ? adError.getErrorMsg() : null)
                  .toString());
        }
      });
    // Fetching and showing start together here, and the results arrive later through the listener
    // above.
    splash.fetchAndShowIn(container);
  }
}
