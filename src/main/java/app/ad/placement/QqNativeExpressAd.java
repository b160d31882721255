/*
 * Wraps one loaded native express ad view so it can be placed in a container and report
 * interaction events. show2 stores the listener, makes the view the only child of the container
 * and asks it to render. The loader's SDK listener then calls onAdError, onAdClicked and
 * onAdClosed here, and each one forwards to the stored listener if it is set and then logs.
 */
package app.ad.placement;

import app.ad.express.AdInteractionListener;
import app.ad.express.ExpressAd;
import app.support.AppFlags;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.lang.ref.WeakReference;

public final class QqNativeExpressAd extends ExpressAd implements AdInteractionListener {
   /**
    * The single view the loader picked, which is the one with the highest eCPM when the SDK
    * returns several.
    */
   public final NativeExpressADView expressAd;
   /**
    * Null until show2 runs; events that arrive earlier are only logged.
    */
   public AdInteractionListener listener;

   public QqNativeExpressAd(String adPlacement, String vender, int priority, long loadTime, NativeExpressADView expressAd, WeakReference<Activity> attachedActivityRef) {
      super(adPlacement, vender, priority, loadTime);
      this.expressAd = expressAd;
   }

   /**
    * The message is prefixed with the placement: for example, message "x" on placement "P" reaches
    * the listener as "WPQQExpressAd P onAdFailed message:x".
    */
   public void onAdError(String message) {
      AdInteractionListener adListener = this.listener;
      if(adListener != null) {
         adListener.onAdError("WPQQExpressAd " + this.placement + " onAdFailed message:" + message);
      }

      String logMessage = "WPQQExpressAd onAdFailed() message = " + message;
      if(AppFlags.flag) {
         Log.i("WPLog", logMessage);
      }

   }

   public void onAdClicked() {
      AdInteractionListener adListener = this.listener;
      if(adListener != null) {
         adListener.onAdClicked();
      }

      String logMessage = "WPQQExpressAd onAdClicked() adPlacement = " + this.placement;
      if(AppFlags.flag) {
         Log.i("WPLog", logMessage);
      }

   }

   public void onAdClosed() {
      AdInteractionListener adListener = this.listener;
      if(adListener != null) {
         adListener.onAdClosed();
      }

      String logMessage = "WPQQExpressAd onAdViewed() adPlacement = " + this.placement;
      if(AppFlags.flag) {
         Log.i("WPLog", logMessage);
      }

   }

   public void show2(ViewGroup container, AdInteractionListener listener, Activity activity) {
      if(AppFlags.flag) {
         Log.i("WPLog", "WPQQExpressAd show()");
      }

      this.listener = listener;
      // The container is emptied first so that this ad is the only view it holds.
      container.removeAllViews();
      container.addView(this.expressAd);
      this.expressAd.render();
   }

   public void load() {
      this.expressAd.destroy();
   }
}
