/*
 * Shows a check-in result dialog with the days and coins earned, the current coin balance and its
 * cash value, and a close button that unlocks after a three-second countdown. When ads are enabled
 * and mode is 1, it also shows a pulsing double-coin button that dismisses the dialog and passes
 * the coins to resultCallback. While the dialog is open, it fills adContainer through a chain of
 * placements for the user's segment: the check-in placement first, then the "me" page, then the
 * record page, and finally a native feed ad built by createAdView and bindAdView. Each express
 * step moves to the next one when loading fails or when showing reports an error. Dismissal stops
 * the animator and the timer, calls load() on the stored primary ad, and removes this dialog's
 * entries from the shared download-listener map.
 */
package app.checkin.ads

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.priroto.walkerpal.R.id
import com.priroto.walkmoney.R
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import java.text.DecimalFormat
import java.util.ArrayList
import app.ad.express.AdInteractionListener
import app.ad.express.AdLoadListener
import app.ad.express.ExpressAd
import app.ad.express.ExpressAdManager.INSTANCE as ExpressAdManager
import app.ads.AdManager
import app.checkin.CheckInfo
import app.config.ConfigManager.INSTANCE as ConfigManager
import app.support.AppFlags
import app.support.dialog.BaseDialog
import app.support.CoinStats
import ad.loader.tt.ToutiaoAdManager

/**
 * days and checkInfo.coins only feed the summary text. mode must be 1, together with
 * AdManager.adEnabled, for the double-coin button to be shown.
 */
class CheckInAlertDialog(context: Context, val checkInfo: CheckInfo, val days: Int, val mode: Int) : BaseDialog(context) {
    /**
     * Counts down 2999 ms in 100 ms steps while the close button is locked. It is started at the
     * end of onCreate and cancelled on dismiss.
     */
    val closeTimer = object : CountDownTimer(2999, 100) {
        override fun onFinish() {
            // Clearing the digits and setting the close drawable turns the countdown label back
            // into a close icon. The button becomes clickable and the dialog cancelable only here.
            findViewById<Button>(id.closeButton).text = null
            findViewById<Button>(id.closeButton).isClickable = true
            findViewById<Button>(id.closeButton).setBackgroundResource(R.drawable.alert_close)
            setCancelable(true)
        }

        override fun onTick(tick: Long) {
            // Adding 1 to the whole seconds left shows 3, 2, 1 rather than 2, 1, 0: 2999 ms gives
            // 2+1=3, 1999 gives 2, and 999 gives 1.
            findViewById<Button>(id.closeButton).text = (tick / 1000 + 1).toString()
        }
    }
    /**
     * Created only in the double-coin branch. It repeats forever, so the dismiss listener has to
     * cancel it.
     */
    var pulseAnimator: ValueAnimator? = null
    @JvmField var resultCallback: ((Int, String) -> Unit)? = null
    /**
     * Invoked only from the close button's click handler, not from the double-coin path.
     */
    @JvmField var dismissCallback: (() -> Unit)? = null
    /**
     * Set only by the primary check-in placement. The fallback placements never store their ads
     * here, so the dismiss listener reaches only the primary ad.
     */
    var loadedAd: ExpressAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_check_in)
        // user segment by days since first launch
        val mmkv = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
        // If no first-launch time was stored, the default is the current time, so the elapsed time
        // is about zero and the user counts as NewUser.
        val MMKV_FIRST_LAUNCH_APP_TIME = mmkv.getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
        val new_user_days_count = ConfigManager.getInt("new_user_days_count", 7)
        val middle_user_days_count = ConfigManager.getInt("middle_user_days_count", 14)
        // The thresholds are days converted to milliseconds. With the defaults, up to 604,800,000
        // ms (7 days) is NewUser and up to 1,209,600,000 ms (14 days) is MiddleUser. For example,
        // a first launch 10 days ago gives MiddleUser and therefore AD_PLACEMENT_CHECK_IN_MIDDLE.
        val uid = if (System.currentTimeMillis() - MMKV_FIRST_LAUNCH_APP_TIME <= (new_user_days_count * 24L * 60L * 60L) * 1000L) {
            "NewUser"
        } else if (System.currentTimeMillis() - MMKV_FIRST_LAUNCH_APP_TIME <= (middle_user_days_count * 24L * 60L * 60L) * 1000L) {
            "MiddleUser"
        } else {
            "OldUser"
        }
        val position = when (uid) {
            "NewUser" -> "AD_PLACEMENT_CHECK_IN_NEW"
            "MiddleUser" -> "AD_PLACEMENT_CHECK_IN_MIDDLE"
            else -> "AD_PLACEMENT_CHECK_IN_OLD"
        }
        // adLoadListener is a property initialised during construction, so it is ready here even
        // though it is declared below onCreate. The result comes back through its callbacks.
        ExpressAdManager.loadAd2(position, adLoadListener, ownerActivity)
        // For days 3 and coins 50 this reads 已签到3天, 获得50金币 ("checked in 3 days, got 50 coins").
        findViewById<TextView>(id.getMoney).text =
                buildString { append("已签到"); append(days); append("天, 获得"); append(checkInfo.coins); append("金币") }
        val format = DecimalFormat("#,###")
        // Uses grouping separators from the default locale, so 12345 coins shows as 12,345.
        findViewById<TextView>(id.coinCount).text = format.format(CoinStats.coins)
        findViewById<TextView>(id.currentMoneyTextView).text = buildString {
            // Zero coins or a zero rate both show 0, which also keeps the division below from
            // running with a zero divisor.
            val value = if (CoinStats.coins == 0 || CoinStats.rate == 0) {
                "0"
            } else {
                // Divides coins by the coins-per-yuan rate and rounds to two decimals: 12345 coins
                // at rate 10000 is 1.2345, shown as 1.23.
                String.format("%.2f", CoinStats.coins.toFloat() / CoinStats.rate)
            }
            append(value)
            append('元')
        }
        // Only this close path invokes dismissCallback, and it does so before dismissing.
        findViewById<Button>(id.closeButton).setOnClickListener {
            dismissCallback?.invoke()
            dismiss()
        }
        // Must come after setOnClickListener, which makes a view clickable again.
        // closeTimer.onFinish is what re-enables the button.
        findViewById<Button>(id.closeButton).isClickable = false
        if (AdManager.adEnabled && mode == 1) {
            findViewById<Button>(id.doubleCoinButton).setOnClickListener {
                // The dialog is dismissed before the coins are handed to resultCallback.
                // dismissCallback is not called on this path.
                dismiss()
                resultCallback?.invoke(checkInfo.coins, "CheckInAlert")
                MobclickAgent.onEvent(context, "CheckInAlert", "DoubleCoinButtonClicked")
            }
            // Scales the button from 100% to 110% over 800 ms and back again, indefinitely.
            pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.1f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                duration = 800L
                // Both axes take the same animated value, so the button grows evenly around its
                // pivot.
                addUpdateListener { findViewById<Button>(id.doubleCoinButton).scaleX = it.animatedValue as Float; findViewById<Button>(id.doubleCoinButton).scaleY = it.animatedValue as Float }
                start()
            }
        } else {
            // Without ads, or outside mode 1, the button is removed from the layout altogether.
            findViewById<Button>(id.doubleCoinButton).visibility = View.GONE
        }
        // Runs on every dismissal path. It stops the endless pulse and the countdown and calls
        // load() on the stored primary ad. It also removes entries from the shared
        // downloadListeners map whose creative button was inflated with this dialog's context, so
        // the static map does not keep holding this dialog's views.
        setOnDismissListener {
            pulseAnimator?.cancel()
            loadedAd?.load()
            closeTimer.cancel()
            downloadListeners.keys.removeAll { it.creativeButton?.context == context }
        }
        // Started last, after the close button has been locked, so the first tick shows 3.
        closeTimer.start()
        MobclickAgent.onEvent(context, "CheckInAlert", "PageViewed")
    }

    // check-in placement; falls back to the "me" page placement
    private val adLoadListener = object : AdLoadListener {
        // If adContainer cannot be found, the ad is not shown and load() is called on it instead.
        // Otherwise it is kept in loadedAd for the dismiss listener and rendered into a cleared
        // container.
        override fun onAdLoaded(ad: ExpressAd) {
            if (findViewById<FrameLayout>(id.adContainer) == null) {
                ad.load()
            } else {
                loadedAd = ad
                MobclickAgent.onEvent(context, "CheckInAlert", "AdLoadSuccess")
                findViewById<FrameLayout>(id.adContainer).removeAllViews()
                ad.show2(findViewById<FrameLayout>(id.adContainer), object : AdInteractionListener {
                    // Rendering errors go to the same first fallback as load failures.
                    override fun onAdError(message: String) {
                        loadMeAd()
                    }

                    override fun onAdClicked() {
                        MobclickAgent.onEvent(context, "CheckInAlert", "AdClicked")
                    }

                    // The express ad's close signal is reported as AdViewed.
                    override fun onAdClosed() {
                        MobclickAgent.onEvent(context, "CheckInAlert", "AdViewed")
                    }
                }, ownerActivity)
            }
        }

        override fun onAdFailed(adPlacement: String, message: String) {
            // Continues the chain with the "me" page placement.
            loadMeAd()
        }
    }

    // second fallback; falls back to the feed ad
    fun loadRecordAd() {
        // Debug logging throughout this class is gated on AppFlags.flag.
        if (AppFlags.flag) {
            Log.i("CheckInAlert", "loadRecordAd enter")
        }
        // Marks entry to the second fallback. BackupSuccess2 below marks this step's ad being
        // closed.
        MobclickAgent.onEvent(context, "CheckInAlert", "BackupChance2")
        val mmkv = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
        val MMKV_FIRST_LAUNCH_APP_TIME = mmkv.getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
        val new_user_days_count = ConfigManager.getInt("new_user_days_count", 7)
        val middle_user_days_count = ConfigManager.getInt("middle_user_days_count", 14)
        // Uses the same segmentation as onCreate, recomputed from the stored first-launch time and
        // config counts. A user therefore maps to the matching record page placement, for example
        // MiddleUser to AD_PLACEMENT_RECORD_PAGE_MIDDLE.
        val uid = if (System.currentTimeMillis() - MMKV_FIRST_LAUNCH_APP_TIME <= (new_user_days_count * 24L * 60L * 60L) * 1000L) {
            "NewUser"
        } else if (System.currentTimeMillis() - MMKV_FIRST_LAUNCH_APP_TIME <= (middle_user_days_count * 24L * 60L * 60L) * 1000L) {
            "MiddleUser"
        } else {
            "OldUser"
        }
        val adPlacement = when (uid) {
            "NewUser" -> "AD_PLACEMENT_RECORD_PAGE_NEW"
            "MiddleUser" -> "AD_PLACEMENT_RECORD_PAGE_MIDDLE"
            else -> "AD_PLACEMENT_RECORD_PAGE_OLD"
        }
        if (AppFlags.flag) {
            Log.i("CheckInAlert", "loadRecordAd adPlacement $adPlacement")
        }
        ExpressAdManager.loadAd2(adPlacement, object : AdLoadListener {
            override fun onAdFailed(adPlacement: String, message: String) {
                if (AppFlags.flag) {
                    Log.i("CheckInAlert","loadRecordAd onFailed AdLoadFailed")
                }
                // This is the last express step; a further failure goes to the native feed ad.
                loadFeedAd()
            }
            override fun onAdLoaded(ad: ExpressAd) {
                if (AppFlags.flag) {
                    Log.i("CheckInAlert","loadRecordAd onSucceed")
                }
                // With no container the ad is not shown: load() is called on it and nothing is
                // stored in loadedAd.
                if (findViewById<FrameLayout>(id.adContainer) == null) {
                    ad.load()
                    return
                }
                MobclickAgent.onEvent(context, "CheckInAlert", "AdLoadSuccess")
                findViewById<FrameLayout>(id.adContainer).removeAllViews()
                ad.show2(findViewById<FrameLayout>(id.adContainer), object : AdInteractionListener {
                    override fun onAdError(message: String) {
                        if (AppFlags.flag) {
                            Log.i("CheckInAlert","loadRecordAd onAdFailed AdLoadFailed")
                        }
                        // Show errors also skip straight to the feed ad.
                        loadFeedAd()
                    }
                    override fun onAdClicked() {
                        MobclickAgent.onEvent(context, "CheckInAlert", "AdClicked")
                    }
                    override fun onAdClosed() {
                        MobclickAgent.onEvent(context, "CheckInAlert", "BackupSuccess2")
                        MobclickAgent.onEvent(context, "CheckInAlert", "AdViewed")
                    }
                }, ownerActivity)
            }
        }, ownerActivity)
    }

    // first fallback; falls back to the record page placement
    fun loadMeAd() {
        if (AppFlags.flag) {
            Log.i("CheckInAlert", "loadMeAd enter")
        }
        // Marks entry to the first fallback, which is reached from either a load failure or a show
        // error on the primary placement.
        MobclickAgent.onEvent(context, "CheckInAlert", "BackupChance")
        val mmkv = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
        val MMKV_FIRST_LAUNCH_APP_TIME = mmkv.getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
        val new_user_days_count = ConfigManager.getInt("new_user_days_count", 7)
        val middle_user_days_count = ConfigManager.getInt("middle_user_days_count", 14)
        // Uses the same thresholds as onCreate. With the defaults, 20 days since first launch
        // gives OldUser and therefore AD_PLACEMENT_ME_PAGE_OLD.
        val uid = if (System.currentTimeMillis() - MMKV_FIRST_LAUNCH_APP_TIME <= (new_user_days_count * 24L * 60L * 60L) * 1000L) {
            "NewUser"
        } else if (System.currentTimeMillis() - MMKV_FIRST_LAUNCH_APP_TIME <= (middle_user_days_count * 24L * 60L * 60L) * 1000L) {
            "MiddleUser"
        } else {
            "OldUser"
        }
        val adPlacement = when (uid) {
            "NewUser" -> "AD_PLACEMENT_ME_PAGE_NEW"
            "MiddleUser" -> "AD_PLACEMENT_ME_PAGE_MIDDLE"
            else -> "AD_PLACEMENT_ME_PAGE_OLD"
        }
        if (AppFlags.flag) {
            Log.i("CheckInAlert", "loadMeAd adPlacement $adPlacement")
        }
        ExpressAdManager.loadAd2(adPlacement, object : AdLoadListener {
            override fun onAdFailed(adPlacement: String, message: String) {
                if (AppFlags.flag) {
                    Log.i("CheckInAlert","loadMeAd onFailed AdLoadFailed")
                }
                // Moves to the record page placement, which in turn falls back to the feed ad.
                loadRecordAd()
            }

            override fun onAdLoaded(ad: ExpressAd) {
                if (AppFlags.flag) {
                    Log.i("CheckInAlert","loadMeAd onSucceed")
                }
                if (findViewById<FrameLayout>(id.adContainer) == null) {
                    ad.load()
                    return
                } else {
                    // Clearing first removes anything an earlier step put into the container.
                    findViewById<FrameLayout>(id.adContainer).removeAllViews()
                    MobclickAgent.onEvent(context, "CheckInAlert", "AdLoadSuccess")
                    if (AppFlags.flag) {
                        Log.i("CheckInAlert","MeFragment fragmentVisible() onSucceed() AdLoadSuccess")
                    }
                    ad.show2(findViewById<FrameLayout>(id.adContainer), object : AdInteractionListener {
                        override fun onAdError(message: String) {
                            if (AppFlags.flag) {
                                Log.i("CheckInAlert","loadMeAd onAdFailed() AdFailed")
                            }
                            loadRecordAd()
                        }
                        override fun onAdClicked() {
                            if (AppFlags.flag) {
                                Log.i("CheckInAlert","MeFragment fragmentVisible() onSucceed() onAdClicked() AdClicked")
                            }
                            MobclickAgent.onEvent(context, "CheckInAlert", "AdClicked")
                        }
                        override fun onAdClosed() {
                            // BackupSuccess separates a close of this first-fallback ad from a
                            // close of the primary ad, which sends only AdViewed.
                            MobclickAgent.onEvent(context, "CheckInAlert", "BackupSuccess")
                            if (AppFlags.flag) {
                                Log.i("CheckInAlert","MeFragment fragmentVisible() onSucceed() onAdViewed() AdViewed")
                            }
                            MobclickAgent.onEvent(context, "CheckInAlert", "AdViewed")
                        }
                    }, ownerActivity)
                }
            }
        }, ownerActivity)
    }

    // last fallback: native feed ad rendered into the ad container
    fun loadFeedAd() {
        // Requests one feed ad with images sized 640 by 320 and deep links allowed.
        val adSlot = AdSlot.Builder()
            .setCodeId("YOUR_AD_CODE_ID")
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setImageAcceptedSize(640, 320)
            .build()
        // createAdNative2 may return null, in which case no request is made and the chain ends
        // with nothing shown.
        val adNative = ToutiaoAdManager.instance.createAdNative2(context)
        adNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {

            override fun onError(code: Int, message: String?) {
                // Errors are only reported as native_<code>; there is no further fallback after
                // this step.
                MobclickAgent.onEvent(context, "TTErrorLog", "native_$code")
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                // An empty result ends the chain with nothing shown.
                if (ads.isEmpty()) {
                    return
                }
                for (ad in ads) {
                    // Every returned ad gets the owner activity for downloads. ownerActivity must
                    // be set, or the !! throws.
                    ad?.setActivityForDownloadApp(ownerActivity!!)
                }
                // Only the first ad is rendered. The log line reports its image mode.
                val feedAd = ads[0]
                Log.i("LockerActivity", "LockerActivity#onFeedAdLoad->viewType(5-video):${feedAd.imageMode}")
                // Kept in the companion object only until it is added to the container below.
                adView = createAdView(ads[0], findViewById<FrameLayout>(id.adContainer))
                // createAdView returns null for a null ad or an unhandled image mode, and then
                // nothing is added.
                if (adView != null) {
                    val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    lp.gravity = Gravity.CENTER
                    // Index 0 puts the ad view first in the container, centred at its own
                    // wrap-content size.
                    findViewById<FrameLayout>(id.adContainer).addView(adView, 0, lp)
                }
                adView = null
            }
        })
    }

    /**
     * Holds the views that every feed-ad layout shares. bindAdView fills and wires them, and each
     * holder also serves as a key in downloadListeners.
     */
    open class AdViewHolder {
        var icon: ImageView? = null
        var creativeButton: Button? = null
        var titleView: TextView? = null
        var descView: TextView? = null
    }

    /**
     * Each subclass adds the view specific to one image mode. The picture modes hold a single
     * image view and the video mode holds a container.
     */
    class SmallPicViewHolder : AdViewHolder() {
        var image: ImageView? = null
    }

    class LargePicViewHolder : AdViewHolder() {
        var image: ImageView? = null
    }

    /**
     * Holds only one image view, which createAdView looks up as iv_listitem_image1.
     */
    class GroupPicViewHolder : AdViewHolder() {
        var image: ImageView? = null
    }

    class VerticalPicViewHolder : AdViewHolder() {
        var image: ImageView? = null
    }

    class VideoViewHolder : AdViewHolder() {
        var videoContainer: FrameLayout? = null
    }

    /**
     * Picks a layout by the ad's image mode and fills a matching holder. It then binds the title,
     * description, icon and button through bindAdView and loads the mode's media. A null ad or an
     * unknown mode returns null.
     */
    fun createAdView(ad: TTFeedAd?, group: ViewGroup?): View? {
        val adView: View?
        val adHolder: AdViewHolder?
        if (ad == null) {
            return null
        }
        when (ad.imageMode) {
            TTAdConstant.IMAGE_MODE_SMALL_IMG -> {
                // Inflated against group without attaching, so the root gets layout params suited
                // to the container while the caller decides where to add it.
                adView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_small_pic, group, false)
                adHolder = SmallPicViewHolder()
                adHolder.titleView = adView.findViewById(R.id.tv_listitem_ad_title) as TextView
                adHolder.descView = adView.findViewById(R.id.tv_listitem_ad_desc) as TextView
                (adHolder as SmallPicViewHolder).image = adView.findViewById(R.id.iv_listitem_image) as ImageView
                adHolder.icon = adView.findViewById(R.id.iv_listitem_icon) as ImageView
                adHolder.creativeButton = adView.findViewById(R.id.btn_listitem_creative) as Button
                // The holder is stored as the view's tag.
                adView.tag = adHolder
                bindAdView(adView, adHolder, ad)
                // Only the first image is shown, with 6 px rounded corners, and only when the SDK
                // marks it valid.
                if (ad.imageList != null && !ad.imageList.isEmpty()) {
                    val image = ad.imageList[0]
                    if (image != null && image.isValid) {
                        val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(6))
                        Glide.with(context).load(image.imageUrl).apply(requestOptions).into(adHolder.image!!)
                    }
                }
                return adView
            }
            TTAdConstant.IMAGE_MODE_LARGE_IMG -> {
                adView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_pic, group, false)
                adHolder = LargePicViewHolder()
                adHolder.titleView = adView.findViewById(R.id.tv_listitem_ad_title) as TextView
                adHolder.descView = adView.findViewById(R.id.tv_listitem_ad_desc) as TextView
                (adHolder as LargePicViewHolder).image = adView.findViewById(R.id.iv_listitem_image) as ImageView
                adHolder.icon = adView.findViewById(R.id.iv_listitem_icon) as ImageView
                adHolder.creativeButton = adView.findViewById(R.id.btn_listitem_creative) as Button
                adView.tag = adHolder
                bindAdView(adView, adHolder, ad)
                if (ad.imageList != null && !ad.imageList.isEmpty()) {
                    val image = ad.imageList[0]
                    if (image != null && image.isValid) {
                        val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(6))
                        Glide.with(context).load(image.imageUrl).apply(requestOptions).into(adHolder.image!!)
                    }
                }
                return adView
            }
            TTAdConstant.IMAGE_MODE_GROUP_IMG -> {
                adView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_group_pic, group, false)
                adHolder = GroupPicViewHolder()
                adHolder.titleView = adView.findViewById(R.id.tv_listitem_ad_title) as TextView
                adHolder.descView = adView.findViewById(R.id.tv_listitem_ad_desc) as TextView
                (adHolder as GroupPicViewHolder).image = adView.findViewById(R.id.iv_listitem_image1) as ImageView
                adHolder.icon = adView.findViewById(R.id.iv_listitem_icon) as ImageView
                adHolder.creativeButton = adView.findViewById(R.id.btn_listitem_creative) as Button
                adView.tag = adHolder
                bindAdView(adView, adHolder, ad)
                // This branch requires at least three images but binds only the first of them.
                // With fewer than three, the image is left empty.
                if (ad.imageList != null && ad.imageList.size >= 3) {
                    val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(6))
                    val img0 = ad.imageList[0]
                    if (img0 != null && img0.isValid) {
                        Glide.with(context).load(img0.imageUrl).apply(requestOptions).into(adHolder.image!!)
                    }
                }
                return adView
            }
            TTAdConstant.IMAGE_MODE_VIDEO -> {
                adView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_video, group, false)
                adHolder = VideoViewHolder()
                adHolder.titleView = adView.findViewById(R.id.tv_listitem_ad_title) as TextView
                adHolder.descView = adView.findViewById(R.id.tv_listitem_ad_desc) as TextView
                (adHolder as VideoViewHolder).videoContainer = adView.findViewById(R.id.iv_listitem_video) as FrameLayout
                adHolder.icon = adView.findViewById(R.id.iv_listitem_icon) as ImageView
                adHolder.creativeButton = adView.findViewById(R.id.btn_listitem_creative) as Button
                adView.tag = adHolder
                ad.setVideoAdListener(VideoAdListenerAdapter())
                bindAdView(adView, adHolder, ad)
                if (adHolder.videoContainer != null) {
                    val videoView = ad.adView
                    // The SDK's video view is added only if it has no parent, because a view that
                    // is already attached cannot be added to a second parent.
                    if (videoView != null && videoView.parent == null) {
                        adHolder.videoContainer!!.removeAllViews()
                        adHolder.videoContainer!!.addView(videoView)
                    }
                }
                return adView
            }
            TTAdConstant.IMAGE_MODE_VERTICAL_IMG -> {
                // Inflated with no parent, so the XML root's layout params are dropped; loadFeedAd
                // supplies its own wrap-content params. Unlike the other modes, this branch sets
                // no tag.
                adView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_vertical_pic, null, false)
                adHolder = VerticalPicViewHolder()
                adHolder.titleView = adView.findViewById(R.id.tv_listitem_ad_title) as TextView
                adHolder.descView = adView.findViewById(R.id.tv_listitem_ad_desc) as TextView
                (adHolder as VerticalPicViewHolder).image = adView.findViewById(R.id.iv_listitem_image) as ImageView
                adHolder.icon = adView.findViewById(R.id.iv_listitem_icon) as ImageView
                adHolder.creativeButton = adView.findViewById(R.id.btn_listitem_creative) as Button
                bindAdView(adView, adHolder, ad)
                if (ad.imageList != null && !ad.imageList.isEmpty()) {
                    val image = ad.imageList[0]
                    val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(6))
                    if (image != null && image.isValid) {
                        Glide.with(context).load(image.imageUrl).apply(requestOptions).into((adHolder as VerticalPicViewHolder).image!!)
                    }
                }
                return adView
            }
        }
        // Reached for any image mode not matched above.
        return null
    }

    /**
     * Must run after the holder's views have been found, because it reads them through !!. adView
     * must be a non-null ViewGroup, or the !! and the cast throw.
     */
    fun bindAdView(adView: View?, adHolder: AdViewHolder, ad: TTFeedAd) {
        val clickViews: MutableList<View> = ArrayList()
        // The whole ad view is registered as the click area and the creative button as the
        // creative area. The listener below therefore separates plain clicks from button taps,
        // though it sends the same analytics event for both.
        clickViews.add(adView!!)
        if (AppFlags.flag) {
            Log.i("CheckInAlert", "1")
        }
        val creativeViews: MutableList<View?> = ArrayList()
        creativeViews.add(adHolder.creativeButton)
        if (AppFlags.flag) {
            Log.i("CheckInAlert", "2")
        }
        ad.registerViewForInteraction(adView as ViewGroup, clickViews, creativeViews, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View, ad: TTNativeAd) {
                MobclickAgent.onEvent(context, "CheckInAlert", "NativeBackupAdClicked")
                if (AppFlags.flag) {
                    Log.i("CheckInAlert", "onAdClicked")
                }
            }

            override fun onAdCreativeClick(view: View, ad: TTNativeAd) {
                MobclickAgent.onEvent(context, "CheckInAlert", "NativeBackupAdClicked")
                if (AppFlags.flag) {
                    Log.i("CheckInAlert", "onAdCreativeClick")
                }
            }

            override fun onAdShow(ad: TTNativeAd) {
                // NativeBackupAdSuccess and AdViewed are sent once the SDK reports the ad as
                // shown.
                MobclickAgent.onEvent(context, "CheckInAlert", "NativeBackupAdSuccess")
                MobclickAgent.onEvent(context, "CheckInAlert", "AdViewed")
                if (AppFlags.flag) {
                    Log.i("CheckInAlert", "onAdShow")
                }
            }
        })
        if (AppFlags.flag) {
            Log.i("CheckInAlert", "3")
        }
        adHolder.titleView!!.text = ad.title
        adHolder.descView!!.text = ad.description
        if (AppFlags.flag) {
            Log.i("CheckInAlert", "4")
        }
        val iconImg = ad.icon
        if (iconImg != null && iconImg.isValid) {
            // The icon is circle-cropped and bypasses both the disk cache and the memory cache.
            val requestOptions = RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
            Glide.with(context).load(iconImg.imageUrl).apply(requestOptions).into(adHolder.icon!!)
        }
        if (AppFlags.flag) {
            Log.i("CheckInAlert", "5")
        }
        val button = adHolder.creativeButton
        when (ad.interactionType) {
            // Download ads get the owner activity, a button-driven download listener, and an entry
            // in the shared map keyed by this holder; the dismiss listener removes that entry
            // later.
            TTAdConstant.INTERACTION_TYPE_DOWNLOAD -> {
                val activity = ownerActivity
                ad.setActivityForDownloadApp(activity!!)
                button!!.visibility = View.VISIBLE
                val downloadListener = ButtonDownloadListener(button, adHolder)
                ad.setDownloadListener(downloadListener)
                downloadListeners[adHolder] = downloadListener
                ad.downloadStatusController
            }
            TTAdConstant.INTERACTION_TYPE_DIAL -> {
                button!!.visibility = View.VISIBLE
                // Dial ads label the button 立即拨打 ("call now").
                button.text = "立即拨打"
            }
            TTAdConstant.INTERACTION_TYPE_LANDING_PAGE, TTAdConstant.INTERACTION_TYPE_BROWSER -> {
                button!!.visibility = View.VISIBLE
                // Landing-page and browser ads share the 查看详情 ("view details") label.
                button.text = "查看详情"
            }
            else -> {
                // Any other interaction type hides the button.
                button!!.visibility = View.GONE
            }
        }
        if (AppFlags.flag) {
            Log.i("CheckInAlert", "6")
        }
    }

    /**
     * Companion state is shared by every dialog instance.
     */
    companion object {
        /**
         * Maps each bound holder to its download listener. Entries are added in bindAdView and
         * removed by the dismiss listener of the dialog whose context inflated the holder's
         * button.
         */
        val downloadListeners = mutableMapOf<AdViewHolder, TTAppDownloadListener>()
        @SuppressLint("StaticFieldLeak")
        var adView: View? = null
    }
}
