/*
 * Serves QQ splash ads: the constructor sets the provider's priority from how long ago the app was
 * first launched, and show returns a QqSplashAd wrapper for the placement without loading
 * anything. The first-launch time is read from a multi-process MMKV store opened by name.
 */
package app.ad.placement;

import app.ad.splash.AdListener;
import app.ad.splash.AdProvider;
import app.support.AppFlags;
import app.config.ConfigManager;

import common.util.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.mmkv.MMKV;

public final class QqSplashAdLoader extends AdProvider {

  public QqSplashAdLoader(Context context) {
    super(context);

    MMKV mmkv =
            MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE);

    // If the key is missing, the default is the current time, so the elapsed time is about zero
    // and the user counts as new.
    long firstLaunchTime =
            mmkv.getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());

    int newUserDaysCount =
            ConfigManager.INSTANCE.getInt("new_user_days_count", 7);

    int middleUserDaysCount =
            ConfigManager.INSTANCE.getInt("middle_user_days_count", 14);

    String userType;

    // With the defaults of 7 and 14 days, a first launch 10 days ago is past the 7-day window but
    // inside the 14-day one, which gives MiddleUser and the AD_PLACEMENT_SPLASH_MIDDLE priority.
    if (System.currentTimeMillis() - firstLaunchTime <= newUserDaysCount * 24 * 60 * 60 * 1000L) {
      // 新用户
      userType = "NewUser";
    } else if (System.currentTimeMillis() - firstLaunchTime <= middleUserDaysCount * 24 * 60 * 60 * 1000L) {
      // 中等用户
      userType = "MiddleUser";
    } else {
      // 老用户
      userType = "OldUser";
    }

    switch (userType) {
      case "NewUser":
        priority = AdPlacements.INSTANCE.getPriority("AD_PLACEMENT_SPLASH_NEW");
        break;
      case "MiddleUser":
        priority = AdPlacements.INSTANCE.getPriority("AD_PLACEMENT_SPLASH_MIDDLE");
        break;
      default:
        priority = AdPlacements.INSTANCE.getPriority("AD_PLACEMENT_SPLASH_OLD");
    }

    vendor = "QQ";
  }

  @Override
  public void show(String adPlacement, AdListener listener, Activity activity) {
    // A null activity ends with onError and no wrapper, because the wrapper needs an Activity to
    // build the SDK request.
    if (activity == null) {
      String msg = StringUtils.concat("WPQQSplashAdLoader loadAd() ", adPlacement,
          " activity is null,Return! ");
      if (AppFlags.flag) {
        Log.i("SplashAdLog", msg);
      }
      listener.onError(adPlacement, "加载QQ的开屏广告必须有Activity");
      return;
    }

    String msg = StringUtils.concat("WPQQSplashAdLoader loadAd() ", adPlacement,
        " 有Activity，可以进行QQ插屏的加载");
    if (AppFlags.flag) {
      Log.i("SplashAdLog", msg);
    }
    // Nothing is fetched here. The wrapper goes to onClosed weighted by the placement's priority,
    // and the actual request happens in QqSplashAd.show.
    listener.onClosed(
        new QqSplashAd(adPlacement, "QQ", AdPlacements.INSTANCE.getPriority(adPlacement),
            System.currentTimeMillis(), activity));
  }
}
