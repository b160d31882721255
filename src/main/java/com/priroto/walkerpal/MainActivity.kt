package com.priroto.walkerpal

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ads.UserSegmentAds
import app.ads.interstitial.AdInteractionListener
import app.ads.interstitial.AdLoadCallback
import app.ads.interstitial.CachedAd
import app.ads.interstitial.InterstitialAdManager
import app.calendar.CalendarEvent
import app.calendar.CalendarEvents
import android.view.View
import app.chart.WalkRecordFragment
import app.checkin.ads.WxShareDialog
import app.config.ConfigManager
import app.config.DownloadAction
import app.home.HomeFragment
import app.mine.MeFragment
import app.login.policy.PolicyDialog
import app.net.api.ApiCallback
import app.net.api.MacAddressProvider
import app.net.api.SignatureInterceptor
import app.net.api.TaskApi
import app.support.AppMarketHelper
import app.support.CoinStats
import app.support.PermissionRequester
import app.support.dialog.LoginPromptDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.priroto.walkerpal.common.NativeAdContainerActivity
import com.priroto.walkerpal.modules.luckydraw.LuckyDrawFragment
import com.priroto.walkmoney.R
import com.tencent.mmkv.MMKV
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import org.json.JSONObject
import java.util.Calendar

/**
 * The main screen: the four tabs in a ViewPager under a BottomNavigationView.
 */
class MainActivity : AppCompatActivity() {

    /** Runs the tabs' delayed work on the main thread. */
    val handler = Handler(Looper.getMainLooper())

    /** The tabs' pages, in the order of the navigation items. */
    private val pages: List<Fragment> = listOf(HomeFragment(), WalkRecordFragment(), LuckyDrawFragment(), MeFragment())

    private val tabIds = intArrayOf(R.id.navigation_home, R.id.navigation_walkrecord, R.id.navigation_lucky_draw, R.id.navigation_me)

    private val taskApi: TaskApi = Retrofit.Builder()
        .client(OkHttpClient.Builder().addInterceptor(SignatureInterceptor.INSTANCE).build())
        .baseUrl("http://api.example/")
        .build()
        .create(TaskApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        val navigation = findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // Every tab stays attached, so a tab shown by the pager always has its activity.
        viewPager.offscreenPageLimit = pages.size - 1
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                navigation.menu.getItem(position).isChecked = true
            }
        })
        navigation.setOnNavigationItemSelectedListener { item ->
            viewPager.currentItem = tabIds.indexOf(item.itemId)
            true
        }
        // The privacy policy, until the user has agreed to it.
        if (!MMKV.defaultMMKV().getBoolean("MMKV_HAS_AGREED_POLICY", false)) {
            PolicyDialog(this).show()
        }
        showUpdatePrompt()
        PermissionRequester.INSTANCE.requestPermissions(this)
        UserSegmentAds.companion.showMainAds(this)
    }

    override fun onRestart() {
        super.onRestart()
        UserSegmentAds.companion.showDonePageAds(this)
    }

    /**
     * Leaving the home screen shows the home-back ad: the pooled interstitial, else the full-screen
     * feed ad; the app then closes.
     */
    override fun onBackPressed() {
        if (ConfigManager.INSTANCE.getInt("homeback_ad_enable", 1) != 1) {
            super.onBackPressed()
            return
        }
        val firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
            .getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
        val elapsed = System.currentTimeMillis() - firstLaunchTime
        val placement = when {
            elapsed <= ConfigManager.INSTANCE.getInt("new_user_days_count", 7) * 24 * 60 * 60 * 1000L -> "AD_PLACEMENT_HOME_BACK_NEW"
            elapsed <= ConfigManager.INSTANCE.getInt("middle_user_days_count", 14) * 24 * 60 * 60 * 1000L -> "AD_PLACEMENT_HOME_BACK_MIDDLE"
            else -> "AD_PLACEMENT_HOME_BACK_OLD"
        }
        if (!InterstitialAdManager.INSTANCE.hasValidAd(placement)) {
            NativeAdContainerActivity.start(this, 1003)
            finish()
            return
        }
        InterstitialAdManager.INSTANCE.loadAd3(placement, object : AdLoadCallback {
            override fun onAdLoaded(ad: CachedAd) {
                ad.show(object : AdInteractionListener {
                    override fun onAdShow() {}
                    override fun onAdClicked() {}
                    override fun onAdDismiss() = finish()
                    override fun onRenderFail(view: View?, msg: String, code: Int) = finish()
                }, this@MainActivity)
            }

            override fun onAdFailed(adPlacement: String, message: String) = finish()
        }, this)
    }

    override fun onResume() {
        super.onResume()
        showFlaggedPrompts()
    }

    /**
     * The update prompt, when the config names a newer build for this target than the installed one;
     * its confirm downloads the APK and hands it to the installer (DownloadAction).
     */
    private fun showUpdatePrompt() {
        val apkUrl = ConfigManager.INSTANCE.getString("${applicationInfo.targetSdkVersion}_apk_url", "")
        @Suppress("DEPRECATION")
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        if (apkUrl.isEmpty() || ConfigManager.INSTANCE.getInt("min_version_code", 0) <= versionCode) return
        val dialog = LoginPromptDialog(this, "发现新版本，请更新后继续使用", "立即更新", "以后再说")
        val download = DownloadAction(dialog, this)
        dialog.onConfirm = { download.invoke() }
        dialog.show()
    }

    /** The rating and calendar prompts that the splash screen and a withdrawal flag for the main screen. */
    private fun showFlaggedPrompts() {
        val mmkv = MMKV.defaultMMKV()
        if (mmkv.getBoolean("MMKV_KEY_NEED_SHOW_EVALUATE_DIALOG", false)) {
            mmkv.putBoolean("MMKV_KEY_NEED_SHOW_EVALUATE_DIALOG", false)
            val dialog = LoginPromptDialog(this, "喜欢这个应用吗？去应用市场给我们评个分吧", "去评分", "以后再说")
            dialog.onConfirm = { AppMarketHelper.getInstance(this).openAppInMarket(this) }
            dialog.show()
        }
        if (mmkv.getBoolean("MMKV_KEY_NEED_SHOW_CALENDER_DIALOG", false)) {
            mmkv.putBoolean("MMKV_KEY_NEED_SHOW_CALENDER_DIALOG", false)
            val dialog = LoginPromptDialog(this, "在日历中添加每日走路提醒？", "添加", "不用了")
            dialog.onConfirm = { addWalkReminder() }
            dialog.show()
        }
    }

    /** A reminder at 20:00 every day for the next 30 days (CalendarEvents completes the rule's UNTIL). */
    private fun addWalkReminder() {
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 20)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val event = CalendarEvent(start, start + 30 * 24 * 3600_000L, "该走路赚金币啦", "FREQ=DAILY;INTERVAL=1;UNTIL=", 0)
        if (CalendarEvents.instance.insertCalendarEvent(this, event) == 0) {
            MMKV.defaultMMKV().putBoolean("MMKV_KEY_HAS_CALENDER_SET_BEFORE", true)
        }
    }

    /** The "invite friends" entry of the me tab: the same share to WeChat. */
    fun inviteFriend() = share()

    /**
     * Fetches the share text; WxShareDialog copies it and opens WeChat, then onShared runs (the
     * share task claims its coins there).
     */
    fun share(onShared: (() -> Unit)? = null) {
        taskApi.getShareInfo(CoinStats.token(), MacAddressProvider.INSTANCE.macAddress)
            .enqueue(object : ApiCallback("getShareInfo") {
                override fun onSuccess(data: Any) {
                    if (!isFinishing) {
                        WxShareDialog(this@MainActivity, (data as JSONObject).optString("content"))
                            .apply { onCopied = onShared }.show()
                    }
                }

                override fun onError() {
                }
            })
    }
}
