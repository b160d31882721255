/*
 * Shows a backup native feed ad in a full-screen activity opened from one of three sources (1001
 * splash, 1002 done page, 1003 home back), then leaves it. onCreate stores the source in the
 * companion field fromType, sets up either a countdown skip label or a close button, and asks for
 * one feed ad. createAdView inflates a layout for the ad's image mode, fills an AdViewHolder and
 * calls bindAdView, which registers clickable views, logs show and click events per source and
 * sets up the creative button for the interaction type. The splash path leaves through
 * openNextScreen, which can send a new, logged-out user to the login chooser once. Download
 * listeners sit in a companion map shared by all instances, and each instance records its own
 * holders so that onDestroy removes only those.
 */
package com.priroto.walkerpal.common

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.walk.BaseActivity
import ad.loader.tt.ToutiaoAdManager
import app.config.ConfigManager.INSTANCE as ConfigManager
import app.support.CoinStats
import app.support.AdLoadListener
import app.support.ClearTopIntent
import app.support.DownloadButtonListener
import app.support.FeedVideoAdListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.gyf.immersionbar.ImmersionBar
import com.priroto.walkerpal.MainActivity
import com.priroto.walkerpal.R.id
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity
import com.priroto.walkmoney.R
import com.sigmob.windad.common.SharedPreferencesUtil
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

class NativeAdContainerActivity : BaseActivity() {


    /**
     * Holds state shared by every instance of the activity. Because fromType lives here, the ad
     * callbacks in bindAdView read whatever value the most recently created instance wrote.
     */
    companion object AdLauncher {

        @JvmField
        var adView: View? = null

        // 1001 开屏, 1002 完成页, 1003 首页返回
        @JvmField
        var fromType = 1001

        /**
         * Keyed by holder object. AdViewHolder does not override equals, so each holder is its own
         * key. Entries are added in bindAdView for download-type ads and removed in onDestroy.
         */
        private val downloadListeners = mutableMapOf<AdViewHolder, TTAppDownloadListener>()

        fun getDownloadListeners(): MutableMap<AdViewHolder, TTAppDownloadListener> {
            return downloadListeners
        }

        /**
         * Puts the source type under FLAG_NATIVE_FROM_TYPE, where onCreate reads it back,
         * defaulting to 1001 if the extra is missing.
         */
        fun start(context: Context, fromType: Int) {
            val intent = ClearTopIntent(context, NativeAdContainerActivity::class.java)
            intent.putExtra("FLAG_NATIVE_FROM_TYPE", fromType)
            context.startActivity(intent)
        }

    }


    /**
     * Copy of showLoginFlag from the "user" preferences, read once in onCreate. openNextScreen
     * treats 0 as "login prompt not yet shown".
     */
    var loginFlag = 0
    /**
     * Holders this instance registered in downloadListeners, so that onDestroy can remove exactly
     * its own entries from the shared map.
     */
    private val boundHolders = mutableListOf<AdViewHolder>()
    /**
     * 4999 ms with 100 ms ticks, which makes the label start at 5 (4999 / 1000 + 1) and count down
     * to 1 before onFinish.
     */
    private val skipTimer = SkipCountDownTimer(4999.0.toLong(), 100)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_native_ad)
        // Overwrites the shared companion field, so every branch below and every later callback
        // keys off this value.
        fromType = intent.getIntExtra("FLAG_NATIVE_FROM_TYPE", 1001)
        // Read before any navigation, because openNextScreen compares it with 0 and may write -1
        // to the same key.
        loginFlag = SharedPreferencesUtil.getSharedPreferences(this, "user").getInt("showLoginFlag", 0)
        when (fromType) {
            // 开屏
            1001 -> {
                MobclickAgent.onEvent(this, "SplashActivity", "NativeBackupChance")
                findViewById<ImageView>(id.nativeAdCloseBtn).visibility = View.GONE
                findViewById<TextView>(id.nativeSkip).visibility = View.VISIBLE
                skipTimer.start()
                findViewById<TextView>(id.nativeSkip).setOnClickListener(
                    NativeAdActionListener(
                        NativeAdActionListener.NATIVE_SKIP_ACTION, this
                    )
                )
            }
            // 完成页
            1002 -> {
                // Done page and home back show a close button that only finishes this activity.
                // Any value outside 1001–1003 matches no branch, so neither control gets a
                // listener.
                MobclickAgent.onEvent(this, "DonePageAd", "NativeBackupChance")
                findViewById<ImageView>(id.nativeAdCloseBtn).visibility = View.VISIBLE
                findViewById<TextView>(id.nativeSkip).visibility = View.GONE
                findViewById<ImageView>(id.nativeAdCloseBtn).setOnClickListener(
                    NativeAdActionListener(
                        NativeAdActionListener.NATIVE_CLOSE_ACTION, this
                    )
                )
            }
            // 首页返回
            1003 -> {
                MobclickAgent.onEvent(this, "HomeBackAd", "NativeBackupChance")
                findViewById<ImageView>(id.nativeAdCloseBtn).visibility = View.VISIBLE
                findViewById<TextView>(id.nativeSkip).visibility = View.GONE
                findViewById<ImageView>(id.nativeAdCloseBtn).setOnClickListener(
                    NativeAdActionListener(
                        NativeAdActionListener.NATIVE_HOME_BACK_CLOSE_ACTION, this
                    )
                )
            }
        }


        // The express size is given in dp by dividing pixels by density. For example, 1080×2340 px
        // at density 3.0 gives 360×780 dp. Only one ad is requested.
        val displayMetrics = resources.displayMetrics
        val adSlot = AdSlot.Builder()
            .setCodeId("YOUR_FEED_AD_CODE_ID")
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(
                displayMetrics.widthPixels / displayMetrics.density,
                displayMetrics.heightPixels / displayMetrics.density
            )
            .setImageAcceptedSize(640, 320)
            .build()

        val adManager = ToutiaoAdManager.instance
        val adNativeLoader = adManager.createAdNative2(this)
        // If createAdNative2 returns null, no ad is requested. On the splash path the skip timer
        // still runs and moves on after about five seconds; on the other paths the close button
        // remains the only exit.
        adNativeLoader?.loadFeedAd(adSlot, AdLoadListener(this))

    }


    /**
     * Holds the views one ad layout needs. Each subclass adds the media view for its image mode:
     * one image for the picture layouts, a frame for video.
     */
    open class AdViewHolder {
        var titleView: TextView? = null
        var descView: TextView? = null
        var icon: ImageView? = null
        var creativeButton: Button? = null
    }

    class SmallPicHolder : AdViewHolder() {
        var image: ImageView? = null
    }

    // 大图
    class LargePicHolder : AdViewHolder() {
        var image: ImageView? = null
    }

    class VerticalPicHolder : AdViewHolder() {
        var image: ImageView? = null
    }

    // img组图
    class GroupPicHolder : AdViewHolder() {
        var image: ImageView? = null
    }

    // 视频
    class VideoHolder : AdViewHolder() {
        var videoContainer: FrameLayout? = null
    }

    /**
     * Inner class, so it can reach the activity's views and openNextScreen. onFinish navigates
     * exactly as the skip button does.
     */
    inner class SkipCountDownTimer(skipLength: Long, interval: Long) :
        CountDownTimer(skipLength, interval) {
        override fun onFinish() {
            openNextScreen()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division plus one rounds the remaining time up. For example, 3200 ms shows 4
            // and 900 ms shows 1, so the label never reads 0 while the timer is running.
            with(findViewById<TextView>(id.nativeSkip)) {
                text = "${(millisUntilFinished / 1000) + 1}  跳过"
            }
        }

    }

    class NativeAdActionListener(
        private val actionType: Int,
        private val activity: NativeAdContainerActivity
    ) : View.OnClickListener {
        companion object {
            const val NATIVE_SKIP_ACTION = 0
            const val NATIVE_CLOSE_ACTION = 1
            const val NATIVE_HOME_BACK_CLOSE_ACTION = 2
        }

        /**
         * The action type is fixed at construction from the constants above. onCreate picks it
         * according to fromType.
         */
        override fun onClick(v: View?) {
            when (actionType) {
                NATIVE_SKIP_ACTION -> {
                    // Cancelling first stops onFinish from calling openNextScreen a second time
                    // after the user has already skipped.
                    activity.skipTimer.cancel()
                    activity.openNextScreen()
                }

                NATIVE_CLOSE_ACTION -> {
                    activity.finish()
                }

                NATIVE_HOME_BACK_CLOSE_ACTION -> {
                    activity.finish()
                }

                else -> throw NullPointerException()
            }

        }

    }

    /**
     * Callers must pass a non-null convertView and a holder whose titleView and descView are set,
     * because the cast and the !! calls below throw otherwise. The ad SDK then reports show and
     * click events through the listener below.
     */
    private fun bindAdView(convertView: View?, adHolder: AdViewHolder, tad: TTFeedAd) {



        //可以被点击的view, 也可以把convertView放进去意味item可被点击
        val clickViews = mutableListOf<View?>().apply { add(convertView) }
        //创意按钮来触发sdk的点击事件
        val creativeViews = mutableListOf<View?>().apply {
            // Apart from the holder's button, these views are looked up in the activity's own
            // content view, not inside convertView.
            add(adHolder.creativeButton)
            add(findViewById(id.iv_listitem_icon)) //触发下载
            add(findViewById(id.topLayout)) //触发下载
            add(findViewById(id.bottomLayout)) //触发下载
            add(findViewById(id.tv_listitem_ad_title)) //触发下载
            add(findViewById(id.tv_listitem_ad_desc)) //触发下载
        }

        //触发创意广告的view（点击下载或拨打电话）
        tad.registerViewForInteraction(
            convertView as ViewGroup, clickViews, creativeViews,
            object : TTNativeAd.AdInteractionListener {
                // Logs two events per show, success and viewed, under the event name of the
                // current source. A fromType outside 1001–1003 logs nothing.
                override fun onAdShow(ad: TTNativeAd) {
                    when (fromType) {
                        1001 -> {
                            MobclickAgent.onEvent(
                                this@NativeAdContainerActivity,
                                "SplashActivity",
                                "NativeBackupAdSuccess"
                            )
                            MobclickAgent.onEvent(
                                this@NativeAdContainerActivity,
                                "SplashActivity",
                                "AdViewed"
                            )
                        }
                        1002 -> {
                            MobclickAgent.onEvent(
                                this@NativeAdContainerActivity,
                                "DonePageAd",
                                "NativeBackupAdSuccess"
                            )
                            MobclickAgent.onEvent(
                                this@NativeAdContainerActivity,
                                "DonePageAd",
                                "AdViewed"
                            )
                        }
                        1003 -> {
                            MobclickAgent.onEvent(
                                this@NativeAdContainerActivity,
                                "HomeBackAd",
                                "NativeBackupAdSuccess"
                            )
                            MobclickAgent.onEvent(
                                this@NativeAdContainerActivity,
                                "HomeBackAd",
                                "AdViewed"
                            )
                        }
                    }
                }

                override fun onAdCreativeClick(view: View, ad: TTNativeAd) {
                    when (fromType) {
                        1001 -> {
                            MobclickAgent.onEvent(
                                this@NativeAdContainerActivity,
                                "SplashActivity",
                                "NativeBackupAdClicked"
                            )
                        }
                        1002 -> {
                            MobclickAgent.onEvent(
                                this@NativeAdContainerActivity,
                                "DonePageAd",
                                "NativeBackupAdClicked"
                            )
                        }
                        1003 -> {
                            MobclickAgent.onEvent(
                                this@NativeAdContainerActivity,
                                "HomeBackAd",
                                "NativeBackupAdClicked"
                            )
                        }
                    }
                }

                // Logs the same NativeBackupAdClicked label as onAdCreativeClick, so ordinary
                // clicks and creative clicks are counted together.
                override fun onAdClicked(view: View, ad: TTNativeAd) {


                    when (fromType) {
                        1001 -> {
                            MobclickAgent.onEvent(
                                this@NativeAdContainerActivity,
                                "SplashActivity",
                                "NativeBackupAdClicked"
                            )
                        }
                        1002 -> {
                            MobclickAgent.onEvent(
                                this@NativeAdContainerActivity,
                                "DonePageAd",
                                "NativeBackupAdClicked"
                            )
                        }
                        1003 -> {
                            MobclickAgent.onEvent(
                                this@NativeAdContainerActivity,
                                "HomeBackAd",
                                "NativeBackupAdClicked"
                            )
                        }
                    }
                }
            })

        //渲染广告标题

        adHolder.titleView!!.text = tad.title
        adHolder.descView!!.text = tad.description


        //渲染广告icon
        val icon = tad.icon
        // Loads the icon only if the ad provides a valid icon and the holder has a view for it. It
        // is circle-cropped and bypasses both Glide caches, so each display fetches it again.
        if (icon != null && icon.isValid && adHolder.icon != null) {
            val options = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
            val requests = Glide.with(this)
                .load(icon.imageUrl)
                .apply(options)
            requests.into(adHolder.icon!!)
        }

        //根据广告类型方便创意区域的view的交互提示
        when (tad.interactionType) {
            // The interaction type decides what the creative button says. 2 and 3 get a details
            // label, 5 gets a call label, 4 sets up downloading, and any other type hides the
            // button and shows a toast.
            2, 3 -> {
                adHolder.creativeButton!!.visibility = View.VISIBLE
                adHolder.creativeButton!!.text = "查看详情"
            }
            5 -> {
                adHolder.creativeButton!!.visibility = View.VISIBLE
                adHolder.creativeButton!!.text = "立即拨打"
            }
            4 -> {
                // For download ads the SDK gets this activity for the download flow. The listener
                // is stored both in the shared map and, through boundHolders, for cleanup on
                // destroy.
                tad.setActivityForDownloadApp(this)
                adHolder.creativeButton!!.visibility = View.VISIBLE
                // 绑定下载监听
                val listener = DownloadButtonListener(adHolder.creativeButton!!, adHolder)
                // 设置下载监听
                tad.setDownloadListener(listener)
                // 记录listener
                downloadListeners[adHolder] = listener
                boundHolders.add(adHolder)
                observeDownloadStatus(tad)
            }
            else -> {
                adHolder.creativeButton!!.visibility = View.GONE
                showToast(this,"交互类型异常")
            }
        }
    }

    /**
     * Returns null when tad is null, or when the image mode is not 2, 3, 4, 5 or 16. Otherwise it
     * returns the inflated view, already bound, even if no image could be loaded.
     */
    fun createAdView(tad: TTFeedAd?, convertView: ViewGroup?): View? {
        if (tad == null) {
            return null
        }
        var adHolder: AdViewHolder? = null
        var view: View? = null
        // Modes 2 (small), 3 (large) and 16 (vertical) load the first image of imageList with 6 px
        // rounded corners, and return early when the list is null or empty.
        if (tad.imageMode == 2) {
            //根据布局绘制样式找到自己布局中对应的id
            view = LayoutInflater.from(this).inflate(R.layout.tt_listitem_ad_small_pic, convertView, false)
            adHolder = SmallPicHolder()
            adHolder.titleView = findViewById(id.tv_listitem_ad_title)
            adHolder.descView = findViewById(id.tv_listitem_ad_desc)
            adHolder.image = view.findViewById<View>(R.id.iv_listitem_image) as ImageView
            adHolder.icon = findViewById(id.iv_listitem_icon)
            adHolder.creativeButton = findViewById(id.btn_listitem_creative)
            // Storing the holder in the tag attaches it to the view. Mode 16 below does not set
            // the tag.
            view.tag = adHolder
            //绑定该样式广告需要的对应样式的素材
            bindAdView(view, adHolder, tad)
            if (tad.imageList == null || tad.imageList.isEmpty()) {
                return view
            }
            //设置图片
            val image = tad.imageList[0] as TTImage?
            if (image != null && image.isValid) {
                val options = RequestOptions.bitmapTransform(RoundedCorners(6))
                val requests = Glide.with(this)
                    .load(image.imageUrl)
                    .apply(options)
                requests.into(adHolder.image!!)
            }
        } else if (tad.imageMode == 3) {
            //根据布局绘制样式找到自己布局中对应的id
            view = LayoutInflater.from(this).inflate(R.layout.tt_listitem_ad_large_pic, convertView, false)
            adHolder = LargePicHolder()
            adHolder.titleView = findViewById(id.tv_listitem_ad_title)
            adHolder.descView = findViewById(id.tv_listitem_ad_desc)
            adHolder.image = view.findViewById<View>(R.id.iv_listitem_image) as ImageView
            adHolder.icon = findViewById(id.iv_listitem_icon)
            adHolder.creativeButton = findViewById(id.btn_listitem_creative)
            view.tag = adHolder
            //绑定该样式广告需要的对应样式的素材
            bindAdView(view, adHolder, tad)
            if (tad.imageList == null || tad.imageList.isEmpty()) {
                return view
            }
            //设置图片
            val image = tad.imageList[0] as TTImage?
            if (image != null && image.isValid) {
                val options = RequestOptions.bitmapTransform(RoundedCorners(6))
                val requests = Glide.with(this)
                    .load(image.imageUrl)
                    .apply(options)
                requests.into(adHolder.image!!)
            }
        } else if (tad.imageMode == 4) {
            //根据布局绘制样式找到自己布局中对应的id
            view = LayoutInflater.from(this).inflate(R.layout.tt_listitem_ad_group_pic, convertView, false)
            adHolder = GroupPicHolder()
            adHolder.titleView = findViewById(id.tv_listitem_ad_title)
            adHolder.descView = findViewById(id.tv_listitem_ad_desc)
            adHolder.image = view.findViewById<View>(R.id.iv_listitem_image1) as ImageView
            adHolder.icon = findViewById(id.iv_listitem_icon)
            adHolder.creativeButton = findViewById(id.btn_listitem_creative)
            view.tag = adHolder
            //绑定该样式广告需要的对应样式的素材
            bindAdView(view, adHolder, tad)
            // The group layout needs at least three images, so with fewer it returns without
            // loading any. Even with three or more, only the first is loaded into
            // iv_listitem_image1.
            if (tad.imageList == null || tad.imageList.size < 3) {
                return view
            }
            //设置图片
            val image = tad.imageList[0] as TTImage?
            if (image != null && image.isValid) {
                val options = RequestOptions.bitmapTransform(RoundedCorners(6))
                val requests = Glide.with(this)
                    .load(image.imageUrl)
                    .apply(options)
                requests.into(adHolder.image!!)
            }
        } else if (tad.imageMode == 5) {
            //根据布局绘制样式找到自己布局中对应的id
            view = LayoutInflater.from(this).inflate(R.layout.tt_listitem_ad_large_video, convertView, false)
            adHolder = VideoHolder()
            adHolder.titleView = findViewById(id.tv_listitem_ad_title)
            adHolder.descView = findViewById(id.tv_listitem_ad_desc)
            (adHolder as VideoHolder).videoContainer = view.findViewById<View>(R.id.iv_listitem_video) as FrameLayout
            adHolder.icon = findViewById(id.iv_listitem_icon)
            adHolder.creativeButton = findViewById(id.btn_listitem_creative)
            view.tag = adHolder
            //绑定该样式广告需要的对应样式的素材
            //设置视频播放监听
            tad.setVideoAdListener(FeedVideoAdListener())
            bindAdView(view, adHolder, tad)
            // 设置视频广告
            if (adHolder.videoContainer != null) {
                val adView = tad.adView
                // A View can have only one parent, and addView throws if adView is already
                // attached. So the ad view is moved in only when it is free, after the container
                // is cleared.
                if (adView != null && adView.parent == null) {

                    adHolder.videoContainer!!.removeAllViews()
                    (adHolder.videoContainer!!).addView(adView)
                }
            }
        } else if (tad.imageMode == 16) {
            //vertical ad
            //根据布局绘制样式找到自己布局中对应的id
            view = LayoutInflater.from(this).inflate(R.layout.tt_listitem_ad_vertical_pic, null, false)
            adHolder = VerticalPicHolder()
            adHolder.titleView = findViewById(id.tv_listitem_ad_title)
            adHolder.descView = findViewById(id.tv_listitem_ad_desc)
            adHolder.image = view.findViewById<View>(R.id.iv_listitem_image) as ImageView
            adHolder.icon = findViewById(id.iv_listitem_icon)
            adHolder.creativeButton = findViewById(id.btn_listitem_creative)
            //绑定该样式广告需要的对应样式的素材
            bindAdView(view, adHolder, tad)
            if (tad.imageList == null || tad.imageList.isEmpty()) {
                return view
            }
            //设置图片
            val image = tad.imageList[0] as TTImage?
            if (image != null && image.isValid) {
                val options = RequestOptions.bitmapTransform(RoundedCorners(6))
                val requests = Glide.with(this)
                    .load(image.imageUrl)
                    .apply(options)
                requests.into(adHolder.image!!)
            }
        }
        return view
    }

    /**
     * Called when the skip timer finishes or the user taps skip. It always finishes this activity,
     * after starting either MainActivity or, for one case, a login route.
     */
    fun openNextScreen() {
        if (fromType == 1001) {
            // On the splash path the splash image is shown again so the screen is covered while
            // the next activity starts.
            findViewById<ImageView>(id.splashView).visibility = View.VISIBLE
        }
        // The login detour applies only when the remote setting login_before_home is 1 and the
        // user is not logged in. Otherwise control falls through to MainActivity.
        if (ConfigManager.getInt("login_before_home",-1) == 1 && !CoinStats.LoginState.isLoggedIn()) {
            val startAppTime =
                MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
                    .getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
            // Day counts are turned into seconds here and into milliseconds below. With the
            // default of 7 days: 7 × 86400 = 604800 s, or 604,800,000 ms.
            val freshDay = ConfigManager.getInt("new_user_days_count", 7) * 24 * 60 * 60
            val middleDay = ConfigManager.getInt("middle_user_days_count", 14) * 24 * 60 * 60

            val freshUser = System.currentTimeMillis() - startAppTime <= freshDay * 1000L

            // Counts as middle only if not fresh and within the middle window. With defaults, a
            // first launch 10 days ago is not fresh (10 > 7) but is middle (10 ≤ 14), so that user
            // goes to MainActivity.
            val middleUser = !freshUser && System.currentTimeMillis() - startAppTime <= middleDay * 1000L

            val userGroup = if (freshUser) "NewUser" else if (middleUser) "MiddleUser" else "OldUser"

            // Only new users who have not yet been prompted (flag 0) take this path. The flag is
            // then set to -1 with a synchronous commit, so the detour happens once.
            if (userGroup == "NewUser" && loginFlag == 0) {
                SharedPreferencesUtil.getSharedPreferences(this, "user")
                    .edit()
                    .putInt("showLoginFlag", -1)
                    .commit()

                // Login state is checked again here: if the user is logged in by now, they still
                // land on MainActivity.
                ClearTopIntent(
                    this,
                    if (CoinStats.LoginState.isLoggedIn()) MainActivity::class.java else LoginPathChooseActivity::class.java
                ).also {
                    startActivity(it)
                }
                finish()
                return
            }
        }

        ClearTopIntent(this, MainActivity::class.java).also {
            startActivity(it)
        }
        finish()
    }

    private fun observeDownloadStatus(tad: TTFeedAd) {
        tad.downloadStatusController
    }

    /**
     * 设置沉浸式状态栏
     */
    override fun initStatusBar() {
        ImmersionBar.with(this).init()
    }

    /**
     * Back finishes the activity only for done page and home back. On the splash path it does
     * nothing, so the user can leave only by skipping or by waiting for the timer.
     */
    override fun onBackPressed() {
        when (fromType) {
            1002, 1003 -> finish()
        }
    }

    override fun onDestroy() {
        // Cancelling the timer keeps onFinish from starting activities after this one is gone.
        // Removing this instance's holders releases the shared map's references to its views.
        skipTimer.cancel()
        boundHolders.forEach { downloadListeners.remove(it) }
        boundHolders.clear()
        super.onDestroy()
    }
}
