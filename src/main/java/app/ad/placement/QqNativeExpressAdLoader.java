/*
 * Requests native express ads for a placement through the ad SDK's NativeExpressAD and hands the
 * view with the highest eCPM, wrapped as a QqNativeExpressAd, to the load listener. placements,
 * inherited from AdLoader, holds placements with a request in flight: load adds one, and the SDK
 * listener removes it in onADLoaded or onNoAD, so concurrent loads for the same placement fail at
 * once. The anonymous listener keeps the wrapped ad in a field and, after loading, forwards render
 * and click callbacks to it. No-ad and render-fail events are also sent to MobclickAgent as the
 * analytics event "QQErrorLog".
 */
package app.ad.placement;

import app.ad.express.AdLoadListener;
import app.ad.express.AdLoader;
import app.support.AppFlags;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

public final class QqNativeExpressAdLoader extends AdLoader {
   /**
    * Used only for analytics events; the SDK request itself is built with the activity.
    */
   public final Context context;
   public final String vender;

   public QqNativeExpressAdLoader(Context context, String vender, int defaultsMask) {
      // bit 2 of defaultsMask selects the default vender
      super(context, (defaultsMask & 2) != 0 ? "QQ" : vender);
      // Worked example: a mask of 2 gives 2 & 2 = 2, so the vender is "QQ"; a mask of 0 keeps the
      // caller's string.
      this.vender = (defaultsMask & 2) != 0 ? "QQ" : vender;
      this.context = context;
   }

   public QqNativeExpressAdLoader(Context context) {
      this(context, null, 2);
   }

   public String getVender() {
      return this.vender;
   }

   public void load(final String adPlacement, final AdLoadListener listener, final Activity activity) {
      String message = "WPQQExpressAdLoader loadAd() adPlacement = " + adPlacement + " activity = " + activity;
      if(AppFlags.flag) {
         Log.i("WPLog", message);
      }

      // A null activity ends the call without notifying the listener, so the caller receives no
      // callback at all.
      if(activity == null) {
         if(AppFlags.flag) {
            Log.i("WPLog", "WPQQExpressAdLoader loadAd() activity is null,Return!");
         }

      } else if(this.placements.contains(adPlacement)) {
         // A duplicate request fails at once, and the request already in flight keeps running.
         listener.onAdFailed(adPlacement, "WPQQExpressAdLoader " + adPlacement + " is loading ad");
         message = (new StringBuilder()).append("WPQQExpressAdLoader loadAd() It is loading ad, adPlacement = ").append(adPlacement).append(",Return!").toString();
         if(AppFlags.flag) {
            Log.i("WPLog", message);
         }

      } else {
         // The placement is marked before the SDK request is created so that any load made while
         // this one runs sees it as busy.
         this.placements.add(adPlacement);
         NativeExpressAD ad = new NativeExpressAD(activity, new ADSize(-1, -2), "YOUR_QQ_APP_ID", (String)AdPlacements.INSTANCE.getPlacementIds().get(adPlacement), new NativeExpressAD.NativeExpressADListener() {
            // Null until onADLoaded builds it; render and click callbacks that arrive before then
            // are ignored.
            public QqNativeExpressAd expressAd;

            public void onNoAD(AdError error) {
               Context appContext = QqNativeExpressAdLoader.this.context;
               // The event value is the placement without the "AD_PLACEMENT_" prefix, an
               // underscore and the error code: for example "AD_PLACEMENT_HOME" with code 5 gives
               // "HOME_5", and a null error gives "HOME_null".
               StringBuilder eventBuilder = (new StringBuilder()).append(StringsKt.removePrefix(adPlacement, "AD_PLACEMENT_")).append('_');
               String eventValue = eventBuilder.append(error != null ? Integer.valueOf(error.getErrorCode()) : null).toString();
               MobclickAgent.onEvent(appContext, "QQErrorLog", eventValue);
               String logMessage = "WPQQExpressAdLoader onNoAD() adPlacement = " + adPlacement + " errorCode:" + (error != null ? Integer.valueOf(error.getErrorCode()) : null) + ", errorMsg:" + (error != null ? error.getErrorMsg() : null);
               if(AppFlags.flag) {
                  Log.i("WPLog", logMessage);
               }

               // The placement is freed before the failure is reported, so the listener can retry
               // the same placement right away.
               QqNativeExpressAdLoader.this.placements.remove(adPlacement);
               listener.onAdFailed(adPlacement, "WPQQExpressAdLoader onNoAD, errorCode:" + (error != null ? Integer.valueOf(error.getErrorCode()) : null) + ", errorMsg:" + (error != null ? error.getErrorMsg() : null));
            }

            public void onADLoaded(List<NativeExpressADView> views) {
               if(AppFlags.flag) {
                  Log.i("WPLog", "WPQQExpressAdLoader loadAd() onADLoaded()");
               }

               // The placement is freed first; a null or empty list then returns without calling
               // the listener, so the caller receives neither a loaded ad nor a failure.
               QqNativeExpressAdLoader.this.placements.remove(adPlacement);
               if(views == null || views.isEmpty()) {
                  return;
               }

               if(views.size() > 1) {
                  // highest eCPM first
                  CollectionsKt.sortWith(views, new Comparator<NativeExpressADView>() {
                     // Comparing second against first sorts in descending order: with eCPMs 10 and
                     // 30, compareValues(30, 10) is positive, so the list becomes [30, 10].
                     public final int compare(NativeExpressADView first, NativeExpressADView second) {
                        Integer secondEcpm = second.getBoundData().getECPM();
                        return ComparisonsKt.compareValues(secondEcpm, Integer.valueOf(first.getBoundData().getECPM()));
                     }
                  });
               }

               String placement = adPlacement;
               // Only the first view after sorting, the one with the highest eCPM, is wrapped and
               // passed on.
               this.expressAd = new QqNativeExpressAd(placement, QqNativeExpressAdLoader.this.vender, AdPlacements.INSTANCE.getPriority(placement), System.currentTimeMillis(), CollectionsKt.first(views), new WeakReference<Activity>(activity));
               AdLoadListener loadListener = listener;
               QqNativeExpressAd loadedAd = this.expressAd;
               loadListener.onAdLoaded(loadedAd);
            }

            public void onRenderFail(NativeExpressADView view) {
               Context appContext = QqNativeExpressAdLoader.this.context;
               // For example, placement "AD_PLACEMENT_HOME" is logged as "HOME_renderfail".
               String eventValue = StringsKt.removePrefix(adPlacement, "AD_PLACEMENT_") + "_renderfail";
               MobclickAgent.onEvent(appContext, "QQErrorLog", eventValue);
               if(AppFlags.flag) {
                  Log.i("WPLog", "WPQQExpressAdLoader onRenderFail()");
               }

               // A render failure becomes an ad error on the wrapped ad, which passes it to the
               // listener that show2 stored.
               QqNativeExpressAd loadedAd = this.expressAd;
               if(loadedAd != null) {
                  loadedAd.onAdError(adPlacement + " onRenderFail");
               }
            }

            public void onRenderSuccess(NativeExpressADView view) {
               String logMessage = "WPQQExpressAdLoader onRenderSuccess() adPlacement = " + adPlacement;
               if(AppFlags.flag) {
                  Log.i("WPLog", logMessage);
               }

               QqNativeExpressAd loadedAd = this.expressAd;
               if(loadedAd != null) {
                  loadedAd.onAdClosed();
               }

            }

            public void onADExposure(NativeExpressADView view) {
               if(AppFlags.flag) {
                  Log.i("WPLog", "WPQQExpressAdLoader onADExposure()");
               }

            }

            public void onADClicked(NativeExpressADView view) {
               String logMessage = "WPQQExpressAdLoader onADClicked() adPlacement = " + adPlacement;
               if(AppFlags.flag) {
                  Log.i("WPLog", logMessage);
               }

               QqNativeExpressAd loadedAd = this.expressAd;
               if(loadedAd != null) {
                  loadedAd.onAdClicked();
               }

            }

            public void onADClosed(NativeExpressADView view) {
               if(AppFlags.flag) {
                  Log.i("WPLog", "WPQQExpressAdLoader onADClosed()");
               }

            }

            public void onADLeftApplication(NativeExpressADView view) {
               String logMessage = "WPQQExpressAdLoader onADLeftApplication() adPlacement = " + adPlacement;
               if(AppFlags.flag) {
                  Log.i("WPLog", logMessage);
               }

            }

            public void onADOpenOverlay(NativeExpressADView view) {
               if(AppFlags.flag) {
                  Log.i("WPLog", "WPQQExpressAdLoader onADOpenOverlay()");
               }

            }

            public void onADCloseOverlay(NativeExpressADView view) {
               String logMessage = "WPQQExpressAdLoader loadAd() onAdCloseOverlay() adPlacement = " + adPlacement;
               if(AppFlags.flag) {
                  Log.i("WPLog", logMessage);
               }

            }
         });
         // Video options are set on the request before loadAD starts it: video that plays on its
         // own starts muted, while the detail page plays with sound.
         ad.setVideoOption((new VideoOption.Builder()).setAutoPlayPolicy(1).setAutoPlayMuted(true).setDetailPageMuted(false).build());
         ad.setMinVideoDuration(0);
         ad.setMaxVideoDuration(60);
         ad.setVideoPlayPolicy(1);
         ad.loadAD(1);
      }
   }
}
