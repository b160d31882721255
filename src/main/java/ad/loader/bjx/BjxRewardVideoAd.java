/*
 * Holds one loaded reward video so the ad pool can keep it and show it later, and passes its
 * playback events on to whichever show listener was set. The SDK listener in
 * BjxRewardVideoAdLoader calls onAdShow, onAdClicked, onVideoComplete, onAdClose, onAdReward and
 * onAdError on this object, and each one logs and then forwards to listener when it is non-null.
 * Until show accepts a call, listener is null, so earlier events are only logged. show plays the
 * ad through ActivityTracker with the stored Setting, and only when the given activity is the one
 * the ad was loaded with.
 */
package ad.loader.bjx;

import app.ads.interstitial2.ActivityTracker;
import app.ads.pool.AdShowListener;
import app.ads.pool.CachedAd;
import app.support.AppFlags;

import android.app.Activity;
import android.util.Log;

import com.pw.us.Setting;

import java.lang.ref.WeakReference;

public final class BjxRewardVideoAd extends CachedAd implements AdShowListener {
   /**
    * The Setting the SDK returned in onLoaded; show passes it back to ActivityTracker to start
    * playback.
    */
   public final Setting setting;
   /**
    * Held weakly, so this ad does not keep the activity alive; once it is cleared, get() returns
    * null and show rejects every non-null activity.
    */
   public final WeakReference<Activity> attachedActivityRef;
   /**
    * Null until show accepts a call, and replaced by each accepted call; every relayed event goes
    * only to the current value.
    */
   public AdShowListener listener;

   public BjxRewardVideoAd(String adPlacement, String vender, int priority, long loadTime, Setting setting, WeakReference<Activity> attachedActivityRef) {
      super(adPlacement, vender, priority, loadTime, null, 16);
      this.setting = setting;
      this.attachedActivityRef = attachedActivityRef;
   }

   /**
    * Reached from the loader's onError only after the load succeeded; errors before that go to the
    * load listener instead.
    */
   public void onAdError(String message) {
      if(AppFlags.flag) {
         Log.i("WPLog", "WPBJXRewardVideoAd onAdFailed()");
      }

      AdShowListener showListener = this.listener;
      if(showListener != null) {
         showListener.onAdError(message);
      }

   }

   public void onAdReward() {
      if(AppFlags.flag) {
         Log.i("WPLog", "WPBJXRewardVideoAd onRewardVerify()");
      }

      AdShowListener showListener = this.listener;
      if(showListener != null) {
         showListener.onAdReward();
      }

   }

   public void onAdClicked() {
      if(AppFlags.flag) {
         Log.i("WPLog", "WPBJXRewardVideoAd onAdClicked()");
      }

      AdShowListener showListener = this.listener;
      if(showListener != null) {
         showListener.onAdClicked();
      }

   }

   public void onAdClose() {
      if(AppFlags.flag) {
         Log.i("WPLog", "WPBJXRewardVideoAd onAdClose()");
      }

      AdShowListener showListener = this.listener;
      if(showListener != null) {
         showListener.onAdClose();
      }

   }

   public void onVideoComplete() {
      if(AppFlags.flag) {
         Log.i("WPLog", "WPBJXRewardVideoAd onVideoComplete()");
      }

      AdShowListener showListener = this.listener;
      if(showListener != null) {
         showListener.onVideoComplete();
      }

   }

   public void onAdShow() {
      if(AppFlags.flag) {
         Log.i("WPLog", "WPBJXRewardVideoAd onAdViewed()");
      }

      AdShowListener showListener = this.listener;
      if(showListener != null) {
         showListener.onAdShow();
      }

   }

   public void show(AdShowListener listener, Activity activity) {
      if(AppFlags.flag) {
         Log.i("WPLog", "WPBJXRewardVideoAd show()");
      }

      // the ad may only be shown on the activity it was loaded for
      if(activity != ((Activity)this.attachedActivityRef.get())) {
         // The rejection goes to the caller's listener, not the stored field, so a refused show
         // leaves any earlier listener in place and starts no playback.
         listener.onAdError("WPBJXRewardVideoAd " + this.placement + " activity !== attachedActivity");
         StringBuilder builder = (new StringBuilder()).append("WPBJXRewardVideoAd show() adPlacement = ");
         String placement = this.placement;
         builder = builder.append(placement).append(" activity !== attachedActivity").append(",Return!");
         String message = builder.toString();
         if(AppFlags.flag) {
            Log.i("WPLog", message);
         }

      } else {
         // The listener is stored before playback starts so that callbacks fired during or right
         // after showRewardVideo reach it.
         this.listener = listener;
         Setting setting = this.setting;
         ActivityTracker.getInstance().showRewardVideo(activity, setting);
      }
   }
}
