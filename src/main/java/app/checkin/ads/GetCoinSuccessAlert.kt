/*
 * Shows a dialog after coins are earned, with the amount earned, the coin balance and its cash
 * value, and then decides which ads to show around it. On creation it requests an express ad for a
 * placement chosen by user bucket. It also runs a three-second countdown that keeps the close
 * button inert and the dialog non-cancelable, and may show a pulsing double-coin button. Tapping
 * close leads to showInterstitialAd2, which checks an on/off switch, a minimum interval and a
 * per-day cap kept in a multi-process MMKV store before showing a done-page interstitial. Any miss
 * there falls through to showBackupAd, which tries a home-back interstitial and otherwise opens
 * NativeAdContainerActivity. Every user bucket comes from the days elapsed since the stored
 * first-launch time, compared against remotely configured day thresholds.
 */
package app.checkin.ads

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ad.express.ExpressAd
import app.ad.express.ExpressAdManager.INSTANCE as ExpressAdManager
import app.ads.AdManager
import app.config.ConfigManager.INSTANCE as ConfigManager
import app.support.CoinStats
import app.support.dialog.BaseDialog
import com.priroto.walkerpal.R as WalkerPalR
import com.priroto.walkerpal.common.NativeAdContainerActivity
import com.priroto.walkerpal.common.view.RainbowFrameView
import com.priroto.walkmoney.R
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import java.util.Calendar

/**
 * Dialog for one coin award. coinCount is the amount shown and later passed to resultCallback.
 * doubleCoin selects the button mode: 1 offers doubling, 2 shows the already-doubled title, and
 * any other value hides the double button.
 */
class GetCoinSuccessAlert(var activity: Activity, val coinCount: Int, val doubleCoin: Int) : BaseDialog(activity) {

    /**
     * Called only from the double-coin button, with coinCount and the tag "GetCoinSuccessAlert".
     * The coins are passed as earned, not doubled, so any doubling is left to the receiver. A null
     * callback means the tap only dismisses the dialog and logs an event.
     */
    var resultCallback: ((Int, String) -> Unit)? = null

    /**
     * Its load() is invoked from the dismiss listener on every dismissal of this dialog. When
     * null, dismissal does nothing extra for it.
     */
    var dismissListener: ExpressAd? = null

    /**
     * Created only in doubleCoin mode 1 with ads enabled. It repeats forever, so the dismiss
     * listener must cancel it; otherwise it keeps updating a dialog that is no longer showing.
     */
    private var pulseAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_get_coin_success)

        var placementID: String
        var userType2: String
        val sharedPrefLaunchTimeFolder = "WalkerPalInterProcessKV"
        // A missing first-launch key defaults to now, so elapsed time is 0 and the user is treated
        // as NewUser.
        val firstLaunchTime = MMKV.mmkvWithID(sharedPrefLaunchTimeFolder, MMKV.MULTI_PROCESS_MODE).getLong(
            "MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
        val CONFIG_NEW_USER_DAYS_COUNT = "new_user_days_count"
        val DEFAULT_NEW_USER_DAYS_COUNT = 7
        val newUserDaysCount = ConfigManager.getInt(CONFIG_NEW_USER_DAYS_COUNT, DEFAULT_NEW_USER_DAYS_COUNT)
        val CONFIG_MIDDLE_USER_DAYS_COUNT = "middle_user_days_count"
        val DEFAULT_MIDDLE_USER_DAYS_COUNT = 14
        val middleUserDaysCount = ConfigManager.getInt(CONFIG_MIDDLE_USER_DAYS_COUNT, DEFAULT_MIDDLE_USER_DAYS_COUNT)
        val CONFIG_NEW_USER_STR2 = "NewUser"
        val CONFIG_MIDDLE_USER_STR2 = "MiddleUser"
        val CONFIG_OLD_USER_STR2 = "OldUser"
        // Bucket thresholds are inclusive, and the new check runs first. With the defaults 7 and
        // 14, an elapsed time of 3 days gives NewUser, 10 days gives MiddleUser, 14 days exactly
        // still gives MiddleUser, and 20 days gives OldUser. If the middle value is configured at
        // or below the new value, no user falls into MiddleUser.
        if (System.currentTimeMillis() - firstLaunchTime <= newUserDaysCount*24*60*60*1000L) {
            userType2 = CONFIG_NEW_USER_STR2
        } else if (System.currentTimeMillis() - firstLaunchTime <= middleUserDaysCount*24*60*60*1000L) {
            userType2 = CONFIG_MIDDLE_USER_STR2
        } else {
            userType2 = CONFIG_OLD_USER_STR2
        }
        val CONFIG_NEW_USER_PLACEMENT_STR2 = "AD_PLACEMENT_GET_COINS_NEW"
        val CONFIG_MIDDLE_USER_PLACEMENT_STR2 = "AD_PLACEMENT_GET_COINS_MIDDLE"
        val CONFIG_OLD_USER_PLACEMENT_STR2 = "AD_PLACEMENT_GET_COINS_OLD"
        // Maps the bucket to the matching get-coins placement name. OldUser is also the fallback
        // for any other value.
        if (userType2 == CONFIG_NEW_USER_STR2) {
            placementID = CONFIG_NEW_USER_PLACEMENT_STR2
        } else if (userType2 == CONFIG_MIDDLE_USER_STR2) {
            placementID = CONFIG_MIDDLE_USER_PLACEMENT_STR2
        } else {
            placementID = CONFIG_OLD_USER_PLACEMENT_STR2
        }
        // Requests the express ad as soon as the dialog is created. The loader object is given
        // this dialog, and the request uses ownerActivity rather than the activity constructor
        // parameter.
        ExpressAdManager.loadAd2(placementID, ExpressAdLoaderB(this), this.ownerActivity)

        // A dim amount of 1.0 fully darkens what is behind the dialog. The transparent window
        // background leaves only the layout's own drawing visible.
        window?.setDimAmount(1.0f)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Blocks back-press and outside-touch dismissal until the countdown's onFinish turns
        // cancelable back on.
        setCancelable(false)

        //设置倒计时文本显示
        countDownTimer.start()

        // Shows the earned amount followed by the 金币 suffix.
        findViewById<TextView>(WalkerPalR.id.getMoney).text = StringBuilder().append(coinCount).append("金币").toString()
        findViewById<TextView>(WalkerPalR.id.coinCount).text = "${CoinStats.coins}"
        // Cash value is coins divided by rate, to two decimals, formatted with the device's
        // default locale. For example, coins 12345 and rate 10000 give 1.2345, shown as "1.23元". A
        // zero coin count or zero rate shows "0元" and avoids dividing by zero.
        findViewById<TextView>(WalkerPalR.id.currentMoneyTextView).text = StringBuilder().append(if(CoinStats.coins!=0 && CoinStats.rate!=0) "%.2f".format(CoinStats.coins/CoinStats.rate.toFloat()) else "0").append('元').toString()

        // The listener must be set before clickability is turned off, because Android's
        // setOnClickListener makes a view clickable again. Reversing these two lines would let the
        // close button work during the countdown.
        findViewById<Button>(WalkerPalR.id.closeButton).setOnClickListener(ButtonClickListener(0, this))
        findViewById<Button>(WalkerPalR.id.closeButton).isClickable = false

        // The double-coin button appears only when ads are globally enabled. In every other branch
        // it is GONE, so it also takes no layout space.
        if (AdManager.adEnabled) {
            when (this.doubleCoin) {
                1 -> {
                    findViewById<Button>(WalkerPalR.id.doubleCoinButton).visibility = View.VISIBLE

                    findViewById<Button>(WalkerPalR.id.doubleCoinButton).setOnClickListener(ButtonClickListener(1, this))

                    // 初始化播放动画
                    pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.1f).apply {
                        // Scales from 1.0 to 1.1 over 800 ms and then back in reverse, giving a
                        // 1.6 s pulse that repeats until the animator is cancelled.
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ValueAnimator.REVERSE
                        duration = 800
                        addUpdateListener { animation ->
                            val scale = animation.animatedValue as Float
                            // Applies the same factor to both axes, so the button grows evenly
                            // around its pivot.
                            findViewById<Button>(WalkerPalR.id.doubleCoinButton).scaleX = scale
                            findViewById<Button>(WalkerPalR.id.doubleCoinButton).scaleY = scale
                        }
                        start()
                    }
                }
                // Mode 2 is used after a successful doubling: there is no button to offer, and the
                // title changes to 翻倍成功.
                2 -> {
                    findViewById<Button>(WalkerPalR.id.doubleCoinButton).visibility = View.GONE
                    findViewById<TextView>(WalkerPalR.id.getCoinTitle).text = "翻倍成功"
                }
                else -> {
                    findViewById<Button>(WalkerPalR.id.doubleCoinButton).visibility = View.GONE
                }
            }
        } else {
            findViewById<Button>(WalkerPalR.id.doubleCoinButton).visibility = View.GONE
        }

        // Runs on every dismissal path: close, double, and the dismiss calls in showBackupAd. It
        // stops the pulse, the rainbow frame animation and the countdown, then calls load() on
        // dismissListener.
        setOnDismissListener { it ->
            pulseAnimator?.cancel()
            findViewById<RainbowFrameView>(WalkerPalR.id.rainbowFrameView).stopAnimation()
            dismissListener?.load()
            countDownTimer.cancel()
        }

        // Logs one page-view event each time the dialog is created.
        MobclickAgent.onEvent(this.context, "GetCoinSuccessAlert", "PageViewed")
    }

    /**
     * Counts down from 2999 ms with 100 ms ticks. It is created as a property, so it already
     * exists when onCreate calls start().
     */
    private val countDownTimer = object : CountDownTimer(2999, 100) {
        // Shows whole seconds rounded up. At 2999 ms it shows 2999/1000+1 = 3, at 1500 ms it shows
        // 2, and at 50 ms it shows 1. Because the total is 2999 and not 3000, the label never
        // reads 4.
        override fun onTick(millisUntilFinished: Long) {
            findViewById<Button>(WalkerPalR.id.closeButton).text =
                "${millisUntilFinished / 1000 + 1 }"
        }

        // When the countdown ends, the number is cleared and the close button becomes clickable
        // with its close icon.
        override fun onFinish() {
            findViewById<Button>(WalkerPalR.id.closeButton).text =
                null
            findViewById<Button>(WalkerPalR.id.closeButton).isClickable = true
            findViewById<Button>(WalkerPalR.id.closeButton).setBackgroundResource(R.drawable.alert_close)
            // Back press and outside touch can dismiss the dialog from here on. Such a dismissal
            // does not go through showInterstitialAd2.
            setCancelable(true)
        }
    }

    /**
     * Maps a button to an action code: 0 for close and 1 for double. Only these two codes are
     * constructed in onCreate.
     */
    private class ButtonClickListener(
        val action: Int,
        val owner2: GetCoinSuccessAlert
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    // Dismisses first, so the dismiss listener's cleanup runs before the
                    // interstitial chain starts.
                    owner2.dismiss()
                    owner2.showInterstitialAd2()
                }
                1 -> {
                    owner2.dismiss()
                    // Hands the original amount and the source tag to the caller, then logs the
                    // double-coin tap.
                    owner2.resultCallback?.invoke(owner2.coinCount, "GetCoinSuccessAlert")
                    MobclickAgent.onEvent(owner2.context, "GetCoinSuccessAlert", "DoubleCoinButtonClicked")
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * Shows the done-page interstitial through a chain of early returns. The switch is checked
     * first, then the minimum interval since the last show, then the per-day show cap. Only when
     * all pass is an ad loaded, or the backup path taken. Both the last-show time and the daily
     * count live in the multi-process MMKV store and are written only when a done-page ad actually
     * shows.
     */
    private fun showInterstitialAd2() {
        if (app.support.AppFlags.flag) {
            Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() 关闭了Alert")
        }

        // Enabled by default (1). Any other configured value stops the chain here without showing
        // a backup ad.
        val adEnable = ConfigManager.getInt("donepage_ad_enable", 1) == 1
        if (app.support.AppFlags.flag) {
            Log.i("InterstitialLog", "GetCoinSuccessAlert showInterstitialAd() adEnable = $adEnable")
        }
        if (!adEnable) {
            if (app.support.AppFlags.flag) {
                Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() adEnable is false,Return!")
            }
            return
        }

        if(true) {
            var userType: String
            // Defaults to 0 when no ad has been shown yet, so the interval check passes on the
            // first run.
            var lastShowDoneAdTimeESP = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE).getLong(
                "MMVK_DONEPAGE_AD_LAST_SHOW_TIME", 0L)
            var placementID: String
            val sharedPrefLaunchTimeFolder = "WalkerPalInterProcessKV"
            val firstLaunchTime = MMKV.mmkvWithID(sharedPrefLaunchTimeFolder, MMKV.MULTI_PROCESS_MODE).getLong(
                "MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
            val CONFIG_NEW_USER_DAYS_COUNT = "new_user_days_count"
            val DEFAULT_NEW_USER_DAYS_COUNT = 7
            val newUserDaysCount = ConfigManager.getInt(CONFIG_NEW_USER_DAYS_COUNT, DEFAULT_NEW_USER_DAYS_COUNT)
            val CONFIG_MIDDLE_USER_DAYS_COUNT = "middle_user_days_count"
            val DEFAULT_MIDDLE_USER_DAYS_COUNT = 14
            val middleUserDaysCount = ConfigManager.getInt(CONFIG_MIDDLE_USER_DAYS_COUNT, DEFAULT_MIDDLE_USER_DAYS_COUNT)
            val CONFIG_NEW_USER_STR2 = "NewUser"
            val CONFIG_MIDDLE_USER_STR2 = "MiddleUser"
            val CONFIG_OLD_USER_STR2 = "OldUser"
            // Uses the same keys, defaults and inclusive thresholds as onCreate, so the bucket
            // matches the one used for the express ad.
            if (System.currentTimeMillis() - firstLaunchTime <= newUserDaysCount*24*60*60*1000L) {
                userType = CONFIG_NEW_USER_STR2
            } else if (System.currentTimeMillis() - firstLaunchTime <= middleUserDaysCount*24*60*60*1000L) {
                userType = CONFIG_MIDDLE_USER_STR2
            } else {
                userType = CONFIG_OLD_USER_STR2
            }
            val CONFIG_NEW_USER_INTERVAL_STR2 = "donepage_ad_interval_seconds_new"
            val CONFIG_MIDDLE_USER_INTERVAL_STR2 = "donepage_ad_interval_seconds_middle"
            val CONFIG_OLD_USER_INTERVAL_STR2 = "donepage_ad_interval_seconds_old"
            var soreate: String
            if (userType == CONFIG_NEW_USER_STR2) {
                soreate = CONFIG_NEW_USER_INTERVAL_STR2
            } else if (userType == CONFIG_MIDDLE_USER_STR2) {
                soreate = CONFIG_MIDDLE_USER_INTERVAL_STR2
            } else {
                soreate = CONFIG_OLD_USER_INTERVAL_STR2
            }
            // The minimum gap is set per bucket in seconds, with 60 as the default.
            val intervalSeconds = ConfigManager.getInt(soreate, 60)
            if (app.support.AppFlags.flag) {
                Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() intervalSeconds = $intervalSeconds")
            }
            // For example, with an interval of 60 and a last show 45 s ago, 45000 < 60000 and the
            // method returns. At 61 s it continues. A last-show time in the future also gives a
            // negative gap and returns.
            if (System.currentTimeMillis() - lastShowDoneAdTimeESP < intervalSeconds * 1000L) {
                if (app.support.AppFlags.flag) {
                    Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() The TimeSpacing of lastShowTime is less than interval,Return!")
                }
                return
            }


            if(true) {
                val sharedPrefLaunchTimeFolder = "WalkerPalInterProcessKV"
                val firstLaunchTime2 = MMKV.mmkvWithID(sharedPrefLaunchTimeFolder, MMKV.MULTI_PROCESS_MODE).getLong(
                    "MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
                val CONFIG_NEW_USER_DAYS_COUNT2 = "new_user_days_count"
                val DEFAULT_NEW_USER_DAYS_COUNT2 = 7
                val newUserDaysCount2 = ConfigManager.getInt(CONFIG_NEW_USER_DAYS_COUNT2, DEFAULT_NEW_USER_DAYS_COUNT2)
                val CONFIG_MIDDLE_USER_DAYS_COUNT2 = "middle_user_days_count"
                val DEFAULT_MIDDLE_USER_DAYS_COUNT2 = 14
                val middleUserDaysCount2 = ConfigManager.getInt(CONFIG_MIDDLE_USER_DAYS_COUNT2, DEFAULT_MIDDLE_USER_DAYS_COUNT2)
                val CONFIG_NEW_USER_STR3 = "NewUser"
                val CONFIG_MIDDLE_USER_STR3 = "MiddleUser"
                val CONFIG_OLD_USER_STR3 = "OldUser"
                var userType3: String
                if (System.currentTimeMillis() - firstLaunchTime2 <= newUserDaysCount2*24*60*60*1000L) {
                    userType3 = CONFIG_NEW_USER_STR3
                } else if (System.currentTimeMillis() - firstLaunchTime2 <= middleUserDaysCount2*24*60*60*1000L) {
                    userType3 = CONFIG_MIDDLE_USER_STR3
                } else {
                    userType3 = CONFIG_OLD_USER_STR3
                }
                val CONFIG_NEW_USER_counter_STR3 = "donepage_ad_count_limit_new"
                val CONFIG_MIDDLE_USER_counter_STR3 = "donepage_ad_count_limit_middle"
                val CONFIG_OLD_USER_counter_STR3 = "donepage_ad_count_limit_old"
                var userType3counter: String
                if (userType3 == CONFIG_NEW_USER_STR3) {
                    userType3counter = CONFIG_NEW_USER_counter_STR3
                } else if (userType3 == CONFIG_MIDDLE_USER_STR3) {
                    userType3counter = CONFIG_MIDDLE_USER_counter_STR3
                } else {
                    userType3counter = CONFIG_OLD_USER_counter_STR3
                }

                // The daily cap is set per bucket, with 3 shows as the default.
                val limitCount = ConfigManager.getInt(userType3counter, 3)
                if (app.support.AppFlags.flag) {
                    Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() limitCount = $limitCount")
                }
                var countSP1 = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)

                // Read before any reset. It is used only on the same-day branch, where no reset
                // happens.
                val currentCount = countSP1.getInt("MMKV_DONEPAGE_AD_SHOW_COUNT", 0)

                val today = Calendar.getInstance().apply {
                    timeInMillis = System.currentTimeMillis()
                }
                val lastShowDate = Calendar.getInstance().apply {
                    timeInMillis = lastShowDoneAdTimeESP
                }

                // Compares calendar year, month and day in the device's default time zone. A show
                // at 23:59 and a call at 00:01 therefore count as different days.
                if (today[Calendar.YEAR] == lastShowDate[Calendar.YEAR]
                    && today[Calendar.MONTH] == lastShowDate[Calendar.MONTH]
                    && today[Calendar.DAY_OF_MONTH] == lastShowDate[Calendar.DAY_OF_MONTH]
                ) {
                    // For example, with a limit of 3 and 3 shows already today, 3 >= 3 and the
                    // method returns with no backup ad.
                    if (currentCount >= limitCount) {
                        if (app.support.AppFlags.flag) {
                            Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() The Send Count of today is more than limit,Return!")
                        }
                        return
                    }
                } else {
                    // On a new day the stored count restarts at 0. A last-show time of 0 falls on
                    // a 1970 date, so the first run always resets.
                    countSP1.putInt("MMKV_DONEPAGE_AD_SHOW_COUNT", 0)
                }
            }
            if(true) {
                val sharedPrefLaunchTimeFolder = "WalkerPalInterProcessKV"
                val firstLaunchTime = MMKV.mmkvWithID(sharedPrefLaunchTimeFolder, MMKV.MULTI_PROCESS_MODE).getLong(
                    "MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
                val CONFIG_NEW_USER_DAYS_COUNT = "new_user_days_count"
                val DEFAULT_NEW_USER_DAYS_COUNT = 7
                val newUserDaysCount = ConfigManager.getInt(CONFIG_NEW_USER_DAYS_COUNT, DEFAULT_NEW_USER_DAYS_COUNT)
                val CONFIG_MIDDLE_USER_DAYS_COUNT = "middle_user_days_count"
                val DEFAULT_MIDDLE_USER_DAYS_COUNT = 14
                val middleUserDaysCount = ConfigManager.getInt(CONFIG_MIDDLE_USER_DAYS_COUNT, DEFAULT_MIDDLE_USER_DAYS_COUNT)
                val CONFIG_NEW_USER_STR2 = "NewUser"
                val CONFIG_MIDDLE_USER_STR2 = "MiddleUser"
                val CONFIG_OLD_USER_STR2 = "OldUser"
                // Classifies the user again with the same rules, this time to pick the done-page
                // placement.
                if (System.currentTimeMillis() - firstLaunchTime <= newUserDaysCount*24*60*60*1000L) {
                    userType = CONFIG_NEW_USER_STR2
                } else if (System.currentTimeMillis() - firstLaunchTime <= middleUserDaysCount*24*60*60*1000L) {
                    userType = CONFIG_MIDDLE_USER_STR2
                } else {
                    userType = CONFIG_OLD_USER_STR2
                }
                val CONFIG_NEW_USER_PLACEMENT_STR2 = "AD_PLACEMENT_DONE_PAGE_NEW"
                val CONFIG_MIDDLE_USER_PLACEMENT_STR2 = "AD_PLACEMENT_DONE_PAGE_MIDDLE"
                val CONFIG_OLD_USER_PLACEMENT_STR2 = "AD_PLACEMENT_DONE_PAGE_OLD"
                if (userType == CONFIG_NEW_USER_STR2) {
                    placementID = CONFIG_NEW_USER_PLACEMENT_STR2
                } else if (userType == CONFIG_MIDDLE_USER_STR2) {
                    placementID = CONFIG_MIDDLE_USER_PLACEMENT_STR2
                } else {
                    placementID = CONFIG_OLD_USER_PLACEMENT_STR2
                }

                // AdChance is logged before checking the ad pool, so it counts every attempt that
                // passed all the gates.
                MobclickAgent.onEvent(activity, "DonePageAd", "AdChance")
                // When the pool has no valid ad for this placement, it asks for one to be
                // preloaded for later calls and falls back to the backup ad right away.
                if (!app.ads.interstitial.InterstitialAdManager.INSTANCE.hasValidAd(placementID)) {
                    MobclickAgent.onEvent(activity, "DonePageAd", "NoExistValidAd")
                    if (app.support.AppFlags.flag) {
                        Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() adEnable is false,Return!")
                    }
                    app.ads.interstitial.InterstitialAdManager.INSTANCE.preloadAd3(placementID, activity)

                    showBackupAd()
                } else {
                    if (app.support.AppFlags.flag) {
                        Log.i("InterstitialLog", "GetCoinSuccessAlert showInterstitialAd() adEnable is true and adPool have ad")
                    }
                    // Loads from the pool and shows on success. Both failure callbacks fall back
                    // to showBackupAd.
                    app.ads.interstitial.InterstitialAdManager.INSTANCE.loadAd3(placementID, object :
                        app.ads.interstitial.AdLoadCallback {
                        override fun onAdLoaded(ad: app.ads.interstitial.CachedAd) {
                            MobclickAgent.onEvent(activity, "DonePageAd", "AdOnLoadSucceed")
                            ad.show(object : app.ads.interstitial.AdInteractionListener {
                                override fun onAdShow() {
                                    if (app.support.AppFlags.flag) {
                                        Log.i(
                                            "InterstitialLog",
                                            "GetCoinSuccessAlert showInterstitialAd() onSucceed() onAdShow()"
                                        )
                                    }

                                    // The only place that increases the daily count and stamps the
                                    // last-show time. These are the values the interval and daily
                                    // checks above read on later calls.
                                    val countSP2 = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
                                    countSP2.putInt("MMKV_DONEPAGE_AD_SHOW_COUNT", countSP2.getInt("MMKV_DONEPAGE_AD_SHOW_COUNT", 0)+1)
                                    countSP2.putLong("MMVK_DONEPAGE_AD_LAST_SHOW_TIME", System.currentTimeMillis())

                                    MobclickAgent.onEvent(activity, "DonePageAd", "AdViewed")
                                }

                                override fun onAdDismiss() {
                                    if (app.support.AppFlags.flag) {
                                        Log.i("InterstitialLog", "GetCoinSuccessAlert showInterstitialAd() onSucceed() onAdDismiss()")
                                    }
                                }

                                override fun onAdClicked() {
                                    if (app.support.AppFlags.flag) {
                                        Log.i("InterstitialLog", "GetCoinSuccessAlert showInterstitialAd() onSucceed() onAdClicked()")
                                    }
                                }

                                // A render failure falls back to the home-back ad and writes no
                                // counters here.
                                override fun onRenderFail(view: View?, msg: String, code: Int) {

                                    showBackupAd()

                                    var textination: String = "GetCoinSuccessAlert showInterstitialAd() onSucceed() onRenderFail() msg = "+ msg + " code = " + code
                                    if (app.support.AppFlags.flag) {
                                        Log.i("InterstitialLog", textination)
                                    }
                                }
                            }, activity)

                        }

                        // A load failure also falls back, after logging AdOnLoadFailed.
                        override fun onAdFailed(adPlacement: String, message: String) {
                            MobclickAgent.onEvent(activity, "DonePageAd", "AdOnLoadFailed")
                            showBackupAd()

                            var textination: String = "GetCoinSuccessAlert showInterstitialAd() onFailed() adPlacement = "+ adPlacement + " message = " + message
                            if (app.support.AppFlags.flag) {
                                Log.i("InterstitialLog", textination)
                            }
                        }
                    }, activity)
                    // Requests another ad for this placement right after the load call, whatever
                    // its outcome.
                    app.ads.interstitial.InterstitialAdManager.INSTANCE.preloadAd3(placementID, activity)
                }
            }
        }
    }

    /**
     * Fallback ad path used when the done-page interstitial is unavailable or fails. It tries a
     * home-back interstitial. If the pool has none, or the ad fails, it opens
     * NativeAdContainerActivity with 1002 and dismisses this dialog. Its shows never touch the
     * done-page count or last-show time.
     */
    fun showBackupAd() {
        MobclickAgent.onEvent(activity, "GetCoinSuccessAlert", "BackupChance")
        // Enabled by default (1). Any other value means only the BackupChance event is logged and
        // nothing else happens.
        val backupAdEnabled = ConfigManager.getInt("homeback_ad_enable", 1) == 1

        if(true) {
            var userType2: String
            var placementID: String
            val CONFIG_NEW_USER_STR_ = "NewUser"
            val CONFIG_MIDDLE_USER_STR_ = "MiddleUser"
            val CONFIG_OLD_USER_STR_ = "OldUser"
            val firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE).getLong(
                "MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
            val newUserDaysCount = ConfigManager.getInt("new_user_days_count", 7)
            val middleUserDaysCount = ConfigManager.getInt("middle_user_days_count", 14)
            // Same bucket rules and defaults as elsewhere, used here to choose the home-back
            // placement.
            if (System.currentTimeMillis() - firstLaunchTime <= newUserDaysCount*24*60*60*1000L) {
                userType2 = CONFIG_NEW_USER_STR_
            } else if (System.currentTimeMillis() - firstLaunchTime <= middleUserDaysCount*24*60*60*1000L) {
                userType2 = CONFIG_MIDDLE_USER_STR_
            } else {
                userType2 = CONFIG_OLD_USER_STR_
            }
            val CONFIG_NEW_USER_PLACEMENT_STR_ = "AD_PLACEMENT_HOME_BACK_NEW"
            val CONFIG_MIDDLE_USER_PLACEMENT_STR_ = "AD_PLACEMENT_HOME_BACK_MIDDLE"
            val CONFIG_OLD_USER_PLACEMENT_STR_ = "AD_PLACEMENT_HOME_BACK_OLD"

            if (userType2 == CONFIG_NEW_USER_STR_) {
                placementID = CONFIG_NEW_USER_PLACEMENT_STR_
            } else if (userType2 == CONFIG_MIDDLE_USER_STR_) {
                placementID = CONFIG_MIDDLE_USER_PLACEMENT_STR_
            } else {
                placementID = CONFIG_OLD_USER_PLACEMENT_STR_
            }

            if (backupAdEnabled) {

                // With no valid home-back ad, it opens the native ad screen and dismisses
                // immediately, without requesting a preload.
                if (!app.ads.interstitial.InterstitialAdManager.INSTANCE.hasValidAd(placementID)) {
                    NativeAdContainerActivity.start(activity, 1002)
                    this.dismiss()
                    MobclickAgent.onEvent(activity, "DonePageAd", "BackupAdNoValidAd")
                } else {
                    if (app.support.AppFlags.flag) {
                        Log.i("InterstitialLog", "MainActivity onBackPressed() adEnable is true and adPool have ad")
                    }
                    app.ads.interstitial.InterstitialAdManager.INSTANCE.loadAd3(placementID, object :
                        app.ads.interstitial.AdLoadCallback {
                        override fun onAdLoaded(ad: app.ads.interstitial.CachedAd) {
                            MobclickAgent.onEvent(activity, "DonePageAd", "AdOnLoadSucceed2")
                            ad.show(object : app.ads.interstitial.AdInteractionListener {
                                // Logs BackupSuccess and AdViewed. It does not update the
                                // done-page counters, so backup shows do not count against the
                                // interval or the daily cap.
                                override fun onAdShow() {
                                    if (app.support.AppFlags.flag) {
                                        Log.i("InterstitialLog", "MainActivity onBackPressed onSucceed() onAdShow()")
                                    }
                                    MobclickAgent.onEvent(activity, "GetCoinSuccessAlert", "BackupSuccess")
                                    MobclickAgent.onEvent(activity, "DonePageAd", "AdViewed")
                                }

                                override fun onAdDismiss() {
                                    if (app.support.AppFlags.flag) {
                                        Log.i("InterstitialLog", "MainActivity onBackPressed() onSucceed() onAdDismiss()")
                                    }
                                }

                                override fun onAdClicked() {
                                    if (app.support.AppFlags.flag) {
                                        Log.i("InterstitialLog", "MainActivity onBackPressed onSucceed() onAdClicked()")
                                    }
                                }

                                // A render failure ends the same way as an empty pool: the native
                                // ad screen opens and the dialog is dismissed.
                                override fun onRenderFail(view: View?, msg: String, code: Int) {

                                    MobclickAgent.onEvent(activity, "DonePageAd", "BackupAdFailedNoFill")
                                    var textination: String =
                                        "MainActivity onBackPressed onSucceed() onRenderFail() msg = " + msg + " code = " + code
                                    if (app.support.AppFlags.flag) {
                                        Log.i("InterstitialLog", textination)
                                    }

                                    NativeAdContainerActivity.start(activity, 1002)
                                    this@GetCoinSuccessAlert.dismiss()
                                }
                            }, activity)

                        }

                        // A load failure also opens the native ad screen and dismisses the dialog,
                        // after logging BackupAdFailedShowFail.
                        override fun onAdFailed(adPlacement: String, message: String) {
                            MobclickAgent.onEvent(activity, "DonePageAd", "BackupAdFailedShowFail")
                            NativeAdContainerActivity.start(activity, 1002)
                            this@GetCoinSuccessAlert.dismiss()

                            var textination: String = "MainActivity onBackPressed() onFailed() adPlacement = "+ adPlacement + " message = " + message
                            if (app.support.AppFlags.flag) {
                                Log.i("InterstitialLog", textination)
                            }
                        }
                    }, activity)
                }
            }
        }
    }

    private companion object
}
