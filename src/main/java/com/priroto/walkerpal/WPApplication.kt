package com.priroto.walkerpal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.ads.AdManager
import app.config.AdConfigLoader
import app.config.ConfigManager
import app.keepalive.OnePixelFinisher
import app.keepalive.onepixel.OnePixelManager
import app.keepalive2.AliveJobScheduler
import app.net.api.LoginApi
import app.notification.NotificationHelper
import app.net.api.MacAddressProvider
import app.net.api.SignatureInterceptor
import app.steps.StepCounter
import app.support.ClearTopIntent
import app.support.CoinStats
import app.walk.LoginStatusCallback
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import util.channel.ChannelReader

/**
 * The application: holds the process-wide context and counts the started activities.
 */
class WPApplication : Application() {

    /** Counts the activities between onStart and onStop; 0 means the app is in the background. */
    class ActivityTracker : ActivityLifecycleCallbacks {
        private var startedActivityCount = 0

        fun getStartedActivityCount(): Int = startedActivityCount

        override fun onActivityStarted(activity: Activity) {
            startedActivityCount++
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivityCount--
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /** Told by the login-status check when the server no longer accepts the saved token. */
    inner class SessionListener {
        fun onLoginExpired() {
            this@WPApplication.onLoginExpired()
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        activityTracker = ActivityTracker()
        MMKV.initialize(this)
        registerActivityLifecycleCallbacks(activityTracker)
        // The login saved by the last session, checked with the server.
        CoinStats.token = MMKV.defaultMMKV().decodeString("MMKV_KEY_USER_LOGIN_TOKEN")
        if (CoinStats.isLoggedIn()) {
            Retrofit.Builder()
                .client(OkHttpClient.Builder().addInterceptor(SignatureInterceptor.INSTANCE).build())
                .baseUrl("https://api.example/")
                .build()
                .create(LoginApi::class.java)
                .checkLoginStatus(CoinStats.token(), MacAddressProvider.INSTANCE.macAddress)
                .enqueue(LoginStatusCallback(SessionListener()))
        }
        // Umeng's analytics, which every MobclickAgent.onEvent reports to; the key is a placeholder.
        val channel = ChannelReader.getChannel(this)
        UMConfigure.preInit(this, UMENG_APP_KEY, channel)
        UMConfigure.init(this, UMENG_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        ConfigManager.INSTANCE.loadConfig(this)
        ConfigManager.INSTANCE.fetchConfigIfStale(this)
        AdConfigLoader.INSTANCE.loadAdConfig(this)
        AdConfigLoader.INSTANCE.fetchAdConfigIfStale(this)
        AdManager.INSTANCE.start(this)
        NotificationHelper.setup(this)
        StepCounter.INSTANCE.bindStepService(this)
        AliveJobScheduler(this).scheduleAliveJob()
        OnePixelManager.register(this, OnePixelFinisher(this))
    }

    /** Forgets the login and sends the user to log in again. */
    fun onLoginExpired() {
        CoinStats.clearLogin()
        startActivity(
            ClearTopIntent(this, LoginPathChooseActivity::class.java)
                .putExtra("notSplashLogin", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    companion object {
        private const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"

        @JvmStatic
        lateinit var instance: WPApplication
            private set

        /** The started activities of this application (a new one with each application). */
        @JvmStatic
        lateinit var activityTracker: ActivityTracker
            private set

        @JvmStatic
        val context: Context
            get() = instance.applicationContext

        @JvmStatic
        val appContext: Context
            get() = instance.applicationContext

        /** The walkpay-agent header: package, version and device. */
        @JvmStatic
        val agent: String
            get() {
                val info = instance.packageManager.getPackageInfo(instance.packageName, 0)
                return "${instance.packageName}/${info.versionName} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
            }

        @JvmStatic
        fun getStartedActivityCount(): Int = activityTracker.getStartedActivityCount()
    }
}
