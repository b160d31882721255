/*
 * Loads one reward video per placement through the ad SDK's DialogFactory and hands the result,
 * wrapped as a BjxRewardVideoAd, to the load listener. loadingPlacements, inherited from AdLoader,
 * marks placements with a request in flight: load adds the placement, and the SDK listener removes
 * it in onLoaded or onError, so a second load for the same placement in the meantime fails at
 * once. The same anonymous listener stays attached after loading and turns later SDK playback
 * callbacks into calls on the wrapped ad.
 */
package ad.loader.bjx;

import app.ads.pool.AdLoadListener;
import app.ads.pool.AdLoader;
import app.support.AppFlags;

import vendor.DialogFactory;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pw.us.IRewardAdListener;
import com.pw.us.Setting;

import java.lang.ref.WeakReference;

public final class BjxRewardVideoAdLoader extends AdLoader {
   /**
    * Either "BJX" or the string the caller passed; it is stamped on every ad this loader creates.
    */
   public final String vender;

   public BjxRewardVideoAdLoader(Context context, String vender, int defaultsMask) {
      // bit 2 of defaultsMask selects the default vender
      super(context, (defaultsMask & 2) != 0 ? "BJX" : vender);
      // Worked example: a mask of 2 gives 2 & 2 = 2, so the vender is "BJX" even when the argument
      // is null; a mask of 1 gives 1 & 2 = 0, so the argument is kept.
      this.vender = (defaultsMask & 2) != 0 ? "BJX" : vender;
   }

   /** The loader under its default vender, "BJX", as AdManager creates it. */
   public BjxRewardVideoAdLoader(Context context) {
      this(context, null, 2);
   }

   public void load(final String adPlacement, final AdLoadListener listener, final Activity activity) {
      if(AppFlags.flag) {
         Log.i("WPLog", "WPBJXRewardVideoAdLoader loadAd()");
      }

      // A null activity ends the call without notifying the listener, so the caller receives
      // neither a loaded ad nor a failure.
      if(activity == null) {
         if(AppFlags.flag) {
            Log.i("WPLog", "WPBJXRewardVideoAdLoader loadAd() activity is null, Return!");
         }

      } else if(this.loadingPlacements.contains(adPlacement)) {
         // A duplicate request is refused at once; the request already in flight keeps running and
         // will still report on its own.
         listener.onLoadFailed(adPlacement, "WPBJXRewardVideoAdLoader " + adPlacement + " is loading ad");
         if(AppFlags.flag) {
            Log.i("WPLog", "WPBJXRewardVideoAdLoader loadAd() adLoader is loading ad,Return!");
         }

      } else {
         // The placement is marked before the SDK call so that any load made while this one runs
         // sees it as busy.
         this.loadingPlacements.add(adPlacement);
         // The Setting built here carries the placement's id and this listener; the SDK hands a
         // Setting back in onLoaded, and the ad keeps it for show.
         Object factory = new DialogFactory();
         ((DialogFactory)factory).loadRewardVideo(activity, new Setting(activity, 3, (String)AdPlacements.INSTANCE.getPlacementIds().get(adPlacement), new IRewardAdListener() {
            // Null until onLoaded; later callbacks use it to tell whether the load succeeded, and
            // ignore events while it is still null.
            public BjxRewardVideoAd rewardAd;

            public void onLoaded(Setting setting) {
               if(AppFlags.flag) {
                  Log.i("WPLog", "WPBJXRewardVideoAdLoader loadAd() onLoaded() Success!");
               }

               // The placement is freed before onAdLoaded is called, so a new load started from
               // inside that callback is not refused as busy.
               BjxRewardVideoAdLoader.this.loadingPlacements.remove(adPlacement);
               String placement = adPlacement;
               // The activity is wrapped weakly here, and show later compares against it; the
               // priority comes from AdPlacements and the load time is the current time in
               // milliseconds.
               this.rewardAd = new BjxRewardVideoAd(placement, BjxRewardVideoAdLoader.this.vender, AdPlacements.INSTANCE.getPriority(placement), System.currentTimeMillis(), setting, new WeakReference<Activity>(activity));
               AdLoadListener loadListener = listener;
               BjxRewardVideoAd loadedAd = this.rewardAd;
               loadListener.onAdLoaded(loadedAd);
            }

            public void onError(String message) {
               if(AppFlags.flag) {
                  Log.i("WPLog", "WPBJXRewardVideoAdLoader loadAd() onError()");
               }

               // The placement is released on every error. Before a load has succeeded, the error
               // is reported to the load listener as a failed load.
               BjxRewardVideoAdLoader.this.loadingPlacements.remove(adPlacement);
               BjxRewardVideoAd ad = this.rewardAd;
               if(ad != null) {
                  ad.onAdError(message);
               } else {
                  listener.onLoadFailed(adPlacement, message);
               }

            }

            public void onShowed() {
               if(AppFlags.flag) {
                  Log.i("WPLog", "WPBJXRewardVideoAdLoader loadAd() onShowed()");
               }

               BjxRewardVideoAd ad = this.rewardAd;
               if(ad != null) {
                  ad.onAdShow();
               }

            }

            public void onClosed() {
               if(AppFlags.flag) {
                  Log.i("WPLog", "WPBJXRewardVideoAdLoader loadAd() onClosed()");
               }

               // A close is forwarded first and then the reward, so the show listener always sees
               // onAdClose before onAdReward.
               BjxRewardVideoAd ad = this.rewardAd;
               if(ad != null) {
                  ad.onAdClose();
               }

               ad = this.rewardAd;
               if(ad != null) {
                  ad.onAdReward();
               }

            }

            public void onVideoComplete() {
               if(AppFlags.flag) {
                  Log.i("WPLog", "WPBJXRewardVideoAdLoader loadAd() onVideoComplete()");
               }

               BjxRewardVideoAd ad = this.rewardAd;
               if(ad != null) {
                  ad.onVideoComplete();
               }

            }

            // A download start is the only click signal passed to the ad; the download-finished
            // and installed callbacks below only log.
            public void onDownloadStarted(String packageName) {
               if(AppFlags.flag) {
                  Log.i("WPLog", "WPBJXRewardVideoAdLoader loadAd() onDownloadStarted()");
               }

               BjxRewardVideoAd ad = this.rewardAd;
               if(ad != null) {
                  ad.onAdClicked();
               }

            }

            public void onDownloadFinished(String packageName, String filePath) {
               if(AppFlags.flag) {
                  Log.i("WPLog", "WPBJXRewardVideoAdLoader loadAd() onDownloadFinished()");
               }

            }

            public void onInstalled(String packageName, String filePath) {
               if(AppFlags.flag) {
                  Log.i("WPLog", "WPBJXRewardVideoAdLoader loadAd() onInstalled()");
               }

            }
         }));
      }
   }

   public String getVender() {
      return this.vender;
   }
}
