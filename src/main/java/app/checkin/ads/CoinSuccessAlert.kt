/*
 * Shows the reward dialog that appears after the user earns coins, then decides which interstitial
 * or fallback ad to show once it closes. onCreate fills in the coin and cash text and starts an
 * express ad load. It also sets up the optional pulsing double-coin button and starts a
 * three-second countdown that keeps the close button locked. Pressing close dismisses the dialog
 * and runs showInterstitialAd3. That method applies a per-user-type interval and a daily cap, both
 * stored in a multi-process key-value store, and falls back to showBackupAd when no interstitial
 * is ready or it fails.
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
import app.ads.AdManager
import app.ad.express.ExpressAd
import app.ad.express.ExpressAdManager.INSTANCE as ExpressAdManager
import app.ads.interstitial.AdInteractionListener
import app.ads.interstitial.AdLoadCallback
import app.ads.interstitial.CachedAd
import app.ads.interstitial.InterstitialAdManager.INSTANCE as InterstitialAdManager
import app.config.ConfigManager.INSTANCE as ConfigManager
import app.support.AppFlags
import app.support.CoinStats
import app.support.dialog.BaseDialog
import com.priroto.walkerpal.R
import com.priroto.walkerpal.common.NativeAdContainerActivity
import com.priroto.walkerpal.common.view.RainbowFrameView
import com.priroto.walkmoney.R as WalkMoneyR
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import java.util.Calendar

/**
 * doubleMode picks the extra UI when ads are enabled: 1 shows a pulsing double-coin button, 2
 * hides it and retitles the dialog, and any other value hides it.
 */
class CoinSuccessAlert(var activity: Activity, val coins: Int, val doubleMode: Int) :
        BaseDialog(activity) {
    /**
     * Kept in a field because the animation repeats forever, so the dismiss listener has to cancel
     * it.
     */
    var coinAnimator: ValueAnimator? = null
    /**
     * Called with the awarded coins and a source tag when the double button is pressed; if it is
     * null, the press only dismisses the dialog and logs the event.
     */
    var doubleCoinCallback: ((Int, String) -> Unit)? = null
    /**
     * If one has been assigned when the dialog is dismissed, load() is called on it.
     */
    var rewardAdHelper: ExpressAd? = null
    /**
     * Created together with the dialog, started at the end of onCreate and cancelled on dismiss.
     */
    val closeTimer = CloseCountdownTimer()

    /**
     * Runs for 2999 ms and ticks every 100 ms, so the close button shows 3, then 2, then 1 before
     * it unlocks.
     */
    inner class CloseCountdownTimer : CountDownTimer(2999, 100) {
        // Unlocks closing: clears the digit, makes the button clickable, swaps in the close icon
        // and allows back/outside cancel.
        override fun onFinish() {
            findViewById<Button>(R.id.closeButton).text = null
            findViewById<Button>(R.id.closeButton).isClickable = true
            findViewById<Button>(R.id.closeButton).setBackgroundResource(WalkMoneyR.drawable.alert_close)
            setCancelable(true)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Rounds up to whole seconds, e.g. 2999 → 2+1 = "3", 1500 → "2", 400 → "1".
            findViewById<Button>(R.id.closeButton).text = (millisUntilFinished / 1000 + 1).toString()
        }
    }

    /**
     * 按首次启动时间划分用户类型：NewUser / MiddleUser / OldUser
     */
    private fun currentUserType(): String {
        // If no first-launch time is stored, the default is now, so the elapsed time is 0 and the
        // user counts as NewUser.
        val firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
                .getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
        val newUserDays = ConfigManager.getInt("new_user_days_count", 7)
        val middleUserDays = ConfigManager.getInt("middle_user_days_count", 14)
        return when {
            // With the defaults, a user who first launched 10 days ago fails the 7-day check and
            // passes the 14-day one, so they are MiddleUser.
            System.currentTimeMillis() - firstLaunchTime <= newUserDays * 24 * 60 * 60 * 1000L -> "NewUser"
            System.currentTimeMillis() - firstLaunchTime <= middleUserDays * 24 * 60 * 60 * 1000L -> "MiddleUser"
            else -> "OldUser"
        }
    }

    /**
     * Checks run in order: the remote enable flag, then the minimum interval since the last shown
     * ad, then today's show count. Only after all three pass does it try the interstitial for the
     * user's placement.
     */
    private fun showInterstitialAd3() {
        if (AppFlags.flag) {
            Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() 关闭了Alert")
        }
        val adEnable = ConfigManager.getInt("donepage_ad_enable", 1) == 1
        if (AppFlags.flag) {
            Log.i("InterstitialLog", "GetCoinSuccessAlert showInterstitialAd() adEnable = $adEnable")
        }
        if (!adEnable) {
            if (AppFlags.flag) {
                Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() adEnable is false,Return!")
            }
            return
        }
        val preference = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
        // Defaults to 0 when no ad has been shown yet, so the interval check below passes.
        val lastShowTime = preference.getLong("MMVK_DONEPAGE_AD_LAST_SHOW_TIME", 0)
        val userType = currentUserType()
        val intervalSeconds = ConfigManager.getInt(when (userType) {
            "NewUser" -> "donepage_ad_interval_seconds_new"
            "MiddleUser" -> "donepage_ad_interval_seconds_middle"
            "OldUser" -> "donepage_ad_interval_seconds_old"
            else -> "donepage_ad_interval_seconds_old"
        }, 60)
        if (AppFlags.flag) {
            Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() intervalSeconds = $intervalSeconds")
        }
        // With the default of 60 seconds, an ad shown 45 000 ms ago blocks this one, because 45
        // 000 < 60 000.
        if (System.currentTimeMillis() - lastShowTime < intervalSeconds * 1000L) {
            if (AppFlags.flag) {
                Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() The TimeSpacing of lastShowTime is less than interval,Return!")
            }
            return
        }
        val iUserType = currentUserType()
        val limitCount = ConfigManager.getInt(when (iUserType) {
            "NewUser" -> "donepage_ad_count_limit_new"
            "MiddleUser" -> "donepage_ad_count_limit_middle"
            "OldUser" -> "donepage_ad_count_limit_old"
            else -> "donepage_ad_count_limit_old"
        }, 3)
        if (AppFlags.flag) {
            Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() limitCount = $limitCount")
        }
        // The stored count only means "today" when lastShowTime falls on the same calendar day as
        // now. That is what the comparison below checks.
        val sendCount = preference.getInt("MMKV_DONEPAGE_AD_SHOW_COUNT", 0)
        val nowTime = System.currentTimeMillis()
        val nowCalendar = Calendar.getInstance()
        val lastCalendar = Calendar.getInstance()
        nowCalendar.setTimeInMillis(nowTime)
        lastCalendar.setTimeInMillis(lastShowTime)
        // Compares year, month and day in the device's default calendar and time zone, so the
        // count resets at local midnight.
        if (nowCalendar[Calendar.YEAR] == lastCalendar[Calendar.YEAR] && nowCalendar[Calendar.MONTH] == lastCalendar[Calendar.MONTH] && nowCalendar[Calendar.DAY_OF_MONTH] == lastCalendar[Calendar.DAY_OF_MONTH]) {
            if (sendCount >= limitCount) {
                if (AppFlags.flag) {
                    Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() The Send Count of today is more than limit,Return!")
                }
                return
            }
        } else {
            // On a new day (or when lastShowTime is 0), the count is zeroed and the method goes on
            // to show an ad.
            preference.putInt("MMKV_DONEPAGE_AD_SHOW_COUNT", 0)
        }
        val doneAdType = currentUserType()
        val adPlacement: String = when (doneAdType) {
            "NewUser" -> "AD_PLACEMENT_DONE_PAGE_NEW"
            "MiddleUser" -> "AD_PLACEMENT_DONE_PAGE_MIDDLE"
            "OldUser" -> "AD_PLACEMENT_DONE_PAGE_OLD"
            else -> "AD_PLACEMENT_DONE_PAGE_OLD"
        }
        // This event is logged only after every gate has passed, so it counts real attempts.
        MobclickAgent.onEvent(activity, "DonePageAd", "AdChance")
        // With nothing cached, a preload is queued so a later close can use it. This close goes
        // straight to the backup ad.
        if (!InterstitialAdManager.hasValidAd(adPlacement)) {
            MobclickAgent.onEvent(activity, "DonePageAd", "NoExistValidAd")
            if (AppFlags.flag) {
                Log.i("InterstitialLog", "GetCoinSuccessAlert loadInterstitialAd() adEnable is false,Return!")
            }
            InterstitialAdManager.preloadAd3(adPlacement, activity)
            showBackupAd()
            return
        }
        if (AppFlags.flag) {
            Log.i("InterstitialLog", "GetCoinSuccessAlert showInterstitialAd() adEnable is true and adPool have ad")
        }
        val listener = object : AdLoadCallback {
            override fun onAdFailed(adPlacement: String, message: String) {
                MobclickAgent.onEvent(activity, "DonePageAd", "AdOnLoadFailed")
                showBackupAd()
                if (AppFlags.flag) {
                    Log.i("InterstitialLog", "GetCoinSuccessAlert showInterstitialAd() onFailed() adPlacement = $adPlacement message = $message")
                }
            }

            // A loaded ad is shown at once against the dialog's activity.
            override fun onAdLoaded(ad: CachedAd) {
                MobclickAgent.onEvent(activity, "DonePageAd", "AdOnLoadSucceed")
                ad.show(object : AdInteractionListener {
                    override fun onAdClicked() {
                        if (AppFlags.flag) {
                            Log.i("InterstitialLog", "GetCoinSuccessAlert showInterstitialAd() onSucceed() onAdClicked()")
                        }
                    }

                    override fun onAdDismiss() {
                        if (AppFlags.flag) {
                            Log.i("InterstitialLog", "GetCoinSuccessAlert showInterstitialAd() onSucceed() onAdDismiss()")
                        }
                    }

                    override fun onAdShow() {
                        if (AppFlags.flag) {
                            Log.i("InterstitialLog", "GetCoinSuccessAlert showInterstitialAd() onSucceed() onAdShow()")
                        }
                        // The count and timestamp are updated only when the ad actually appears. A
                        // failed load or render therefore uses up neither the daily quota nor the
                        // interval.
                        preference.putInt("MMKV_DONEPAGE_AD_SHOW_COUNT", preference.getInt("MMKV_DONEPAGE_AD_SHOW_COUNT", 0) + 1)
                        preference.putLong("MMVK_DONEPAGE_AD_LAST_SHOW_TIME", System.currentTimeMillis())
                        MobclickAgent.onEvent(activity, "DonePageAd", "AdViewed")
                    }

                    // A render failure is handled like a load failure and moves on to the backup
                    // ad.
                    override fun onRenderFail(view: View?, msg: String, code: Int) {
                        showBackupAd()
                        if (AppFlags.flag) {
                            Log.i("InterstitialLog", "GetCoinSuccessAlert showInterstitialAd() onSucceed() onRenderFail() msg = $msg code = $code")
                        }
                    }
                }, activity)
            }
        }

        // The cached ad is taken first, then a preload is started to refill the same placement for
        // the next time.
        InterstitialAdManager.loadAd3(adPlacement, listener, activity)
        InterstitialAdManager.preloadAd3(adPlacement, activity)
    }

    /**
     * 显示备用广告（插屏广告无可用广告或展示失败时调用）
     */
    fun showBackupAd() {
        MobclickAgent.onEvent(activity, "GetRandomCoinSuccessAlert", "BackupChance")
        val adEnable = ConfigManager.getInt("homeback_ad_enable", 1) == 1
        val backupAdPlacement = when (currentUserType()) {
            "NewUser" -> "AD_PLACEMENT_HOME_BACK_NEW"
            "MiddleUser" -> "AD_PLACEMENT_HOME_BACK_MIDDLE"
            "OldUser" -> "AD_PLACEMENT_HOME_BACK_OLD"
            else -> "AD_PLACEMENT_HOME_BACK_OLD"
        }
        if (adEnable) {
            // If nothing is cached, the native ad screen is opened instead with request code 1002.
            if (InterstitialAdManager.hasValidAd(backupAdPlacement)) {
                if (AppFlags.flag) {
                    Log.i("InterstitialLog", "MainActivity onBackPressed() adEnable is true and adPool have ad")
                }
                InterstitialAdManager.loadAd3(backupAdPlacement, object : AdLoadCallback {
                    override fun onAdFailed(adPlacement: String, message: String) {
                        // Falls back to the native ad screen, logs the failure and dismisses the
                        // dialog.
                        NativeAdContainerActivity.start(activity, 1002)
                        MobclickAgent.onEvent(activity, "DonePageAd", "BackupAdFailedShowFail")
                        if (AppFlags.flag) {
                            Log.i("InterstitialLog", "MainActivity onBackPressed() onFailed() adPlacement = $adPlacement message = $message")
                        }
                        dismiss()
                    }

                    override fun onAdLoaded(ad: CachedAd) {
                        MobclickAgent.onEvent(activity, "DonePageAd", "AdOnSucceed2")
                        ad.show(object : AdInteractionListener {
                            override fun onAdClicked() {
                                if (AppFlags.flag) {
                                    Log.i("InterstitialLog", "MainActivity onBackPressed onSucceed() onAdClicked()")
                                }
                            }

                            override fun onAdDismiss() {
                                if (AppFlags.flag) {
                                    Log.i("InterstitialLog", "MainActivity onBackPressed() onSucceed() onAdDismiss()")
                                }
                            }

                            override fun onAdShow() {
                                if (AppFlags.flag) {
                                    Log.i("InterstitialLog", "MainActivity onBackPressed onSucceed() onAdShow()")
                                }
                                // Logged only for backup ads shown here. Unlike the main path, it
                                // does not touch the daily count or the last-show time.
                                MobclickAgent.onEvent(activity, "GetRandomCoinSuccessAlert", "BackupSuccess")
                                MobclickAgent.onEvent(activity, "DonePageAd", "AdViewed")
                            }

                            override fun onRenderFail(view: View?, msg: String, code: Int) {
                                // A render failure also ends in the native ad screen and a
                                // dismiss.
                                NativeAdContainerActivity.start(activity, 1002)
                                MobclickAgent.onEvent(activity, "DonePageAd", "BackupAdFailedNoFill")
                                if (AppFlags.flag) {
                                    Log.i("InterstitialLog", "MainActivity onBackPressed onSucceed() onRenderFail() msg = $msg code = $code")
                                }
                                dismiss()
                            }
                        }, activity)
                    }
                }, activity)
            } else {
                // With the placement enabled but no ad cached, the native ad screen opens straight
                // away.
                NativeAdContainerActivity.start(activity, 1002)
                MobclickAgent.onEvent(activity, "DonePageAd", "BackupAdNoValidAd")
                dismiss()
            }
        }
    }

    /**
     * type 0 is the close button and type 1 is the double-coin button.
     */
    class ClickListener(private val type: Int, private val owner: CoinSuccessAlert): View.OnClickListener {
        override fun onClick(v: View) {
            when (type) {
                0 -> {
                    // The dialog is dismissed before the interstitial flow starts, so any ad
                    // appears over the activity rather than over this dialog.
                    owner.dismiss()
                    owner.showInterstitialAd3()
                }
                1 -> {
                    // The dialog closes first, then the callback receives the original coin amount
                    // so the caller can run the doubling flow.
                    owner.dismiss()
                    owner.doubleCoinCallback?.invoke(owner.coins, "GetRandomCoinSuccessAlert")
                    MobclickAgent.onEvent(owner.context, "GetRandomCoinSuccessAlert", "DoubleCoinButtonClicked")
                }
                else -> throw NullPointerException()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WalkMoneyR.layout.alert_get_coin_success)
        val adPlacementMap = when (currentUserType()) {
            "NewUser" -> "AD_PLACEMENT_RANDOM_COINS_NEW"
            "MiddleUser" -> "AD_PLACEMENT_RANDOM_COINS_MIDDLE"
            "OldUser" -> "AD_PLACEMENT_RANDOM_COINS_OLD"
            else -> "AD_PLACEMENT_RANDOM_COINS_OLD"
            }
        // Starts the express ad load for the user's random-coins placement as soon as the content
        // view exists, with a controller bound to this dialog.
        ExpressAdManager.loadAd2(adPlacementMap, CoinAdController(this), ownerActivity)
        // Dim amount 1 fully darkens what lies behind the transparent window.
        window?.setDimAmount(1f)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        //dismiss forbidden
        setCancelable(false)
        // Appends to the layout's existing text, e.g. a prefix plus coins 50 gives the prefix
        // followed by "50金币".
        findViewById<TextView>(R.id.getMoney).text = "${findViewById<TextView>(R.id.getMoney).text}${coins}金币"
        findViewById<TextView>(R.id.coinCount).text = CoinStats.coins.toString()
        // Coins 1234 at rate 1000 shows "1.23元". If either value is 0, it shows "0元" rather than
        // "0.00", and the zero check also prevents dividing by zero.
        findViewById<TextView>(R.id.currentMoneyTextView).text = "${findViewById<TextView>(R.id.currentMoneyTextView).text}${if (CoinStats.coins == 0 || CoinStats.rate == 0) {
            0
        } else {
            String.format("%.2f", CoinStats.coins / CoinStats.rate.toFloat())
        }}元"
        findViewById<Button>(R.id.closeButton).setOnClickListener(ClickListener(0, this))
        // This has to come after setOnClickListener, because setting a listener makes the view
        // clickable again. The timer's onFinish is what unlocks it.
        findViewById<Button>(R.id.closeButton).isClickable = false
        if (AdManager.adEnabled) {
            when (doubleMode) {
            //按钮+动画
                1 -> {
                    findViewById<Button>(R.id.doubleCoinButton).visibility = View.VISIBLE
                    findViewById<Button>(R.id.doubleCoinButton).setOnClickListener(ClickListener(1, this))
                    // Scales from 1.0 to 1.1 and back every 800 ms, so one full pulse takes 1.6 s
                    // and it repeats until cancelled.
                    val anim = ValueAnimator.ofFloat(1.0f, 1.1f)
                    coinAnimator = anim
                    anim.repeatCount = ValueAnimator.INFINITE
                    anim.repeatMode = ValueAnimator.REVERSE
                    anim.duration = 800
                    anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(anim: ValueAnimator) {
                            findViewById<Button>(R.id.doubleCoinButton).scaleX = anim.animatedValue as Float
                            findViewById<Button>(R.id.doubleCoinButton).scaleY = anim.animatedValue as Float
                        }

                    })
                    anim.start()
                }
                //提示语
                2 -> {
                    findViewById<Button>(R.id.doubleCoinButton).visibility = View.GONE
                    // In mode 2 the button is hidden and the title reports that the doubling
                    // succeeded.
                    findViewById<TextView>(R.id.getCoinTitle).text = "翻倍成功"
                }
                else -> findViewById<Button>(R.id.doubleCoinButton).visibility = View.GONE
            }
        } else findViewById<Button>(R.id.doubleCoinButton).visibility = View.GONE
        // Runs on every dismiss path (close button, double button, backup ad fallback). It cleans
        // up the infinite animation, the rainbow animation and the timer, and triggers the reward
        // ad load.
        setOnDismissListener {
            coinAnimator?.cancel()
            findViewById<RainbowFrameView>(R.id.rainbowFrameView).stopAnimation()
            rewardAdHelper?.load()
            closeTimer.cancel()
        }
        // Started last, after the close button is locked and the listeners are in place.
        closeTimer.start()
        // Logged once each time the dialog is created.
        MobclickAgent.onEvent(context, "GetRandomCoinSuccessAlert", "PageViewed")
    }
}
