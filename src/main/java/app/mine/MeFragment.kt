/*
 * Builds the user profile screen: a header with name, invite code, avatar and an action button, a
 * menu list, and an ad slot. onCreateView fills the menu items, and onViewCreated binds them to an
 * adapter whose click handler switches on each item's type. onStart waits 500 ms and then fetches
 * the user's profile through a Retrofit client that is built once per fragment instance. The
 * response is stored in the shared CoinStats.userInfo, which the copy-invite-code click later
 * reads. Both onResume and setUserVisibleHint(true) can call showAd, which picks an ad placement
 * from how long ago the app was first launched.
 */
package app.mine

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.express.AdInteractionListener
import app.ad.express.AdLoadListener
import app.ad.express.ExpressAd
import app.ad.express.ExpressAdManager.INSTANCE as ExpressAdManager
import app.config.ConfigManager.INSTANCE as ConfigManager
import app.mine.menu.MeAdapter
import app.mine.menu.MeData
import app.mine.menu.MeType
import app.net.api.MacAddressProvider.INSTANCE as MacAddressProvider
import app.net.api.NamedApiCallback
import app.net.api.SignatureInterceptor
import app.net.api.UserApi
import app.notification.NotificationHelper
import app.support.AppFlags
import app.support.CardClickListener
import app.support.ClearTopIntent
import app.support.CoinStats
import app.support.UserInfo
import app.support.dialog.LoginPromptDialog
import com.priroto.walkerpal.MainActivity
import com.priroto.walkerpal.WPApplication
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity
import com.priroto.walkerpal.modules.me.AboutActivity
import com.priroto.walkerpal.modules.me.EarnStrategyActivity
import com.priroto.walkerpal.modules.me.PersonalCenterActivity
import com.priroto.walkmoney.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class MeFragment() : Fragment() {

    /**
     * Set in onAttach and read by the menu handler, showAd, loadUserInfo and the nested
     * MeClickListener, so none of them may run before the fragment is attached.
     */
    private lateinit var activity: MainActivity
    /**
     * Tap counter used only by MeClickListener status 2; it counts up to 5 and then goes back to
     * 0.
     */
    private var clickCount = 0

    /**
     * Positions in this list are the adapter positions, so the click handler's index points
     * straight at the tapped item. Its checked flag is changed in place when the notification item
     * is toggled.
     */
    private val menuItems: MutableList<MeData> = mutableListOf()
    private val api: UserApi

    /**
     * Each fragment instance gets its own OkHttp client, with SignatureInterceptor applied to
     * every request, and its own UserApi proxy; loadUserInfo is the only user of api here.
     */
    init {
        val okHttpBuilder = OkHttpClient.Builder()
        okHttpBuilder.addInterceptor(SignatureInterceptor.INSTANCE)
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(okHttpBuilder.build())
        retrofitBuilder.baseUrl("https://api.example/")
        val retrofit: Retrofit = retrofitBuilder.build()
        api = retrofit.create(UserApi::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be MainActivity; any other host makes this cast throw a
        // ClassCastException.
        activity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_me, container, false)
        menuItems.add(MeData(MeType.INVITE_FRIEND, R.drawable.me_invite_friend, "邀请好友", false))
        menuItems.add(MeData(MeType.EARN_STRATEGY, R.drawable.me_earn_strategy, "赚钱攻略", false))
        // The switch starts from the flag in the multi-process MMKV store, so it shows the state
        // other processes also read; a missing key counts as enabled.
        menuItems.add(MeData(MeType.ONGOING_NOTIFICATION, R.drawable.me_ongoing_notifition, "通知栏提醒",
                MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)!!.decodeBool(
                        "MMKV_INTER_PROCESS_ENABLE_ONGOING_NOTIFICATION", true)))
        menuItems.add(MeData(MeType.ABOUT, R.drawable.me_about, "关于我们", false))
        menuItems.add(MeData(MeType.QQ_GROUP, R.drawable.qq_group, "用户反馈QQ", false))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status number picks the branch in MeClickListener: 0 is the copy/login button and 1
        // is the personal-center header.
        requireView().findViewById<TextView>(R.id.copyButton)!!.setOnClickListener(MeClickListener(0, this))
        requireView().findViewById<ImageView>(R.id.personalCenterEnterBg)!!.setOnClickListener(MeClickListener(1, this))

        val adapter = MeAdapter(menuItems)
        adapter.clickListener = (object : CardClickListener {
            override fun onItemClick(index: Int) {
                // The dispatch is by item type, not by position, so reordering the list in
                // onCreateView does not change what each row does.
                when (menuItems[index].type) {
                    MeType.INVITE_FRIEND -> {
                        activity!!.inviteFriend()
                    }
                    MeType.EARN_STRATEGY -> {
                        startActivity(ClearTopIntent(activity!!, EarnStrategyActivity::class.java))
                    }
                    MeType.ONGOING_NOTIFICATION -> {
                        // The toggle reads the stored flag, not the row's checked field, and flips
                        // it. The row is then updated and redrawn, so the switch follows what
                        // NotificationHelper was told to do.
                        if (MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE).decodeBool("MMKV_INTER_PROCESS_ENABLE_ONGOING_NOTIFICATION", true)) {
                            NotificationHelper.disableOngoing(activity)
                            menuItems[index].checked = false
                        } else {
                            NotificationHelper.enableOngoing(activity)
                            menuItems[index].checked = true
                        }
                        adapter.notifyItemChanged(index)
                    }
                    MeType.ABOUT -> {
                        startActivity(ClearTopIntent(activity!!, AboutActivity::class.java))
                    }
                    MeType.QQ_GROUP -> {
                        // Puts a fixed group number on the clipboard as plain text and shows it in
                        // a long toast.
                        val cmb: ClipboardManager =
                            activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clipData = ClipData.newPlainText("QQGroup", "123456789")
                        cmb.setPrimaryClip(clipData)
                        Toast.makeText(activity!!, "复制成功，QQ号：123456789", Toast.LENGTH_LONG)
                                .show()
                    }
                    else -> {
                    }
                }
            }
        })
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
    }

    override fun onResume() {
        super.onResume()
        if (AppFlags.flag) Log.i("MeLog", "MeFragment onResume() ")
        // The ad is requested on resume only while the page is marked visible to the user, so
        // pages resumed in the background do not load it.
        if (userVisibleHint) {
            showAd()
        }
    }

    override fun onStart() {
        super.onStart()
        // The profile load runs 500 ms later on the activity's handler. loadUserInfo checks for a
        // null view itself, because the view can be gone by the time it runs.
        activity!!.handler.postDelayed({ loadUserInfo() }, 500)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A second entry point for the ad: becoming visible also calls showAd, in addition to the
     * onResume path.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (AppFlags.flag) Log.i("MeLog", "MeFragment setUserVisibleHint() ")
        if (isVisibleToUser) {
            showAd()
        }
    }

    /**
     * Records a page view, checks that the ad container exists and that ads are enabled by config,
     * picks a placement from the user's age in days, and asks ExpressAdManager to load it.
     */
    fun showAd() {
        if (AppFlags.flag) Log.i("MeLog", "MeFragment fragmentVisible() Start ++++++")
        MobclickAgent.onEvent(activity, "MyAd", "PageView")
        // The PageView event above is sent even when this check returns early, for example when
        // the visibility hint arrives before the view exists.
        if (view?.findViewById<FrameLayout>(R.id.adContainer) == null) {
            if (AppFlags.flag) Log.i("MeLog", "MeFragment fragmentVisible() adContainer is null,Return!")
            return
        }
        // Ads are on by default; only a config value other than 1 turns them off.
        val myAdEnable = ConfigManager.getInt("my_ad_enable", 1) == 1
        if (AppFlags.flag) Log.i("MeLog", "MeFragment fragmentVisible() myAdEnable = $myAdEnable")
        if (myAdEnable) {
            // With no stored first-launch time, the default is the current time, so the elapsed
            // time is 0 and the user counts as new.
            var firstLaunchAppTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE).getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
            val newUserDaysCount = ConfigManager.getInt("new_user_days_count", 7) //新用户标准天数
            val middleUserDaysCount = ConfigManager.getInt("middle_user_days_count", 14) //中用户标准天数
            val userType: String
            // The multiply by 1000L makes the final step Long. With the defaults, 7 days is
            // 604,800,000 ms and 14 days is 1,209,600,000 ms, so a first launch 10 days ago falls
            // into MiddleUser.
            if (System.currentTimeMillis() - firstLaunchAppTime <= newUserDaysCount * 24 * 60 * 60 * 1000L) {
                userType = "NewUser"
            } else if (System.currentTimeMillis() - firstLaunchAppTime <= middleUserDaysCount * 24 * 60 * 60 * 1000L) {
                userType = "MiddleUser"
            } else {
                userType = "OldUser"
            }
            var placement: String
            // Each user type maps to its own placement; any other value falls back to the
            // placement for old users.
            when (userType) {
                "NewUser" -> {
                    placement = "AD_PLACEMENT_ME_PAGE_NEW"
                }
                "MiddleUser" -> {
                    placement = "AD_PLACEMENT_ME_PAGE_MIDDLE"
                }
                "OldUser" -> {
                    placement = "AD_PLACEMENT_ME_PAGE_OLD"
                }
                else ->  placement = "AD_PLACEMENT_ME_PAGE_OLD"
            }
            val adLoadListener: AdLoadListener = object : AdLoadListener {
                override fun onAdLoaded(ad: ExpressAd) {
                    // The container is looked up again because the view may have been destroyed
                    // while the ad loaded. In that case the ad's load() is called and it is not
                    // shown.
                    if (view?.findViewById<FrameLayout>(R.id.adContainer) == null) {
                        ad.load()
                        return
                    }
                    // Clears any earlier ad from the container so repeated showAd calls do not
                    // stack ads.
                    view?.findViewById<FrameLayout>(R.id.adContainer)!!.removeAllViews()
                    MobclickAgent.onEvent(activity, "MyAd", "AdLoadSuccess")
                    if (AppFlags.flag) Log.i("MeLog", "MeFragment fragmentVisible() onSucceed() AdLoadSuccess")
                    // Every callback from the shown ad reports a named event under the MyAd
                    // category, next to the load events above.
                    ad.show2(view?.findViewById<FrameLayout>(R.id.adContainer)!!,
                        object : AdInteractionListener {
                        override fun onAdError(error: String) {
                            if (AppFlags.flag) Log.i("MeLog", "MeFragment fragmentVisible() onSucceed() onAdFailed() AdFailed")
                            MobclickAgent.onEvent(activity, "MyAd",
                                "AdFailed")
                        }

                        override fun onAdClosed() {
                            if (AppFlags.flag) Log.i("MeLog", "MeFragment fragmentVisible() onSucceed() onAdViewed() AdViewed")
                            MobclickAgent.onEvent(activity, "MyAd",
                                "AdViewed")
                        }

                        override fun onAdClicked() {
                            if (AppFlags.flag) Log.i("MeLog", "MeFragment fragmentVisible() onSucceed() onAdClicked() AdClicked")
                            MobclickAgent.onEvent(activity, "MyAd",
                                "AdClicked")
                        }
                    }, activity)
                }

                override fun onAdFailed(adPlacement: String, error: String) {
                    if (AppFlags.flag) Log.i("MeLog", "MeFragment fragmentVisible() onFailed AdLoadFailed")
                    MobclickAgent.onEvent(activity, "MyAd",
                        "AdLoadFailed")
                }
            }
            // The activity is passed as context; loading runs asynchronously, and only
            // adLoadListener reacts to the result.
            ExpressAdManager.loadAd2(placement, adLoadListener, activity)
        }
    }

    fun loadUserInfo() {
        // Logged out: show login prompts and return without a network call; the null check skips
        // the prompts once the view is gone.
        if (!CoinStats.LoginState.isLoggedIn()) {
            if (view?.findViewById<TextView>(R.id.userNameTextView) == null) return
            view?.findViewById<TextView>(R.id.userNameTextView)!!.text = "未登录"
            view?.findViewById<TextView>(R.id.inviteCodeTextView)!!.text = "登录奖励新人红包"
            view?.findViewById<TextView>(R.id.copyButton)!!.text = "立即登录"
            return
        }
        // Once logged in, the button label becomes the copy action, and only if the header views
        // still exist.
        if (view?.findViewById<TextView>(R.id.userNameTextView) != null) {
            view?.findViewById<TextView>(R.id.copyButton)!!.text = "复制"
        }
        // The request sends the stored login token together with the device MAC address, and
        // NamedApiCallback hands only the payload to onSuccess.
        api.getSelfInfo(CoinStats.LoginState.getToken(), MacAddressProvider.getMacAddress())
            .enqueue(object : NamedApiCallback("getUserInfo") {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: Any) {
                    // The payload is turned back into a string and parsed with Gson. The result is
                    // stored globally, so the copy button in MeClickListener copies the invite
                    // code fetched here.
                    val userInfo: UserInfo? = Gson().fromJson(data.toString(), UserInfo::class.java)
                    CoinStats.userInfo = userInfo
                    val log = "MeFragment requestUserInfo() onResponseSucceed() userInfo = ${CoinStats.userInfo}"
                    if (AppFlags.flag) Log.i("LoginLog", log)
                    // Unlike the logged-out branch, these view lookups are not checked for null
                    // first, so they assume the view still exists when the response arrives.
                    view?.findViewById<TextView>(R.id.inviteCodeTextView)!!.text = "邀请码：${CoinStats.userInfo?.inviteCode}"
                    view?.findViewById<TextView>(R.id.userNameTextView)!!.text = CoinStats.userInfo?.name
                    // The avatar goes through Glide with DiskCacheStrategy.ALL, so both the
                    // original and the resized image are cached on disk.
                    Glide.with(activity).load(CoinStats.userInfo?.avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(view?.findViewById<ImageView>(R.id.userImageView)!!)
                }
            })
    }

    /**
     * A nested class, so it can reach the fragment's private activity and clickCount through
     * meFragment; status picks the behavior, and statuses other than 0, 1 and 2 do nothing.
     */
    class MeClickListener(private val status: Int, private val meFragment: MeFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            when (status) {
                0 -> {
                    if (!CoinStats.LoginState.isLoggedIn()) {
                        val mainActivity = meFragment.activity!!
                        // The login prompt dialog shows only when the login_prompt_enable config
                        // is 1. By default (0), tapping goes straight to the login chooser, with
                        // notSplashLogin set to true.
                        if (ConfigManager.getInt("login_prompt_enable", 0) == 1) {
                            MobclickAgent.onEvent(mainActivity, "LoginPrompt", "Pageview")
                            val loginPromptDialog = LoginPromptDialog(mainActivity, "需要登录\n" + "登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.",
                                "登录", "取消")
                            loginPromptDialog.onConfirm = {
                                mainActivity.startActivity(ClearTopIntent(mainActivity,
                                    LoginPathChooseActivity::class.java).putExtra("notSplashLogin", true))
                            }
                            loginPromptDialog.onCancel = {
                            }
                            loginPromptDialog.show()
                        } else {
                            mainActivity.startActivity(ClearTopIntent(mainActivity, LoginPathChooseActivity::class.java).putExtra("notSplashLogin", true))
                        }
                    } else {
                        // Copies the invite code that loadUserInfo stored; if the profile has not
                        // loaded yet, the code is null.
                        val cmb: ClipboardManager = meFragment.activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clipData = ClipData.newPlainText("InviteCode", CoinStats.userInfo?.inviteCode)
                        cmb.setPrimaryClip(clipData)
                        Toast.makeText(meFragment.activity!!, "复制成功", Toast.LENGTH_LONG).show()
                    }
                }
                1 -> {
                    if (!CoinStats.LoginState.isLoggedIn()) {
                        val mainActivity = meFragment.activity!!
                        if (ConfigManager.getInt("login_prompt_enable", 0) == 1) {
                            MobclickAgent.onEvent(mainActivity, "LoginPrompt", "Pageview")
                            val loginPromptDialog = LoginPromptDialog(mainActivity, "需要登录\n" + "登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.",
                                "登录", "取消")
                            loginPromptDialog.onConfirm = {
                                mainActivity.startActivity(ClearTopIntent(mainActivity,
                                    LoginPathChooseActivity::class.java).putExtra("notSplashLogin", true))
                            }
                            loginPromptDialog.onCancel = {
                            }
                            loginPromptDialog.show()
                        } else {
                            mainActivity.startActivity(ClearTopIntent(mainActivity, LoginPathChooseActivity::class.java).putExtra("notSplashLogin", true))
                        }
                    } else {
                        // Logged-in users go to the personal center; the intent comes from
                        // ClearTopIntent, the same as every other launch here.
                        meFragment.startActivity(ClearTopIntent(meFragment.activity!!, PersonalCenterActivity::class.java))            }
                }
                2 -> {
                    // The counter lives on the fragment, so taps build up until the fragment
                    // instance is recreated.
                    meFragment.clickCount++
                    if(meFragment.clickCount == 5){
                        var firstLaunchAppTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE).getLong(
                            "MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
                        val newUserDaysCount = ConfigManager.getInt("new_user_days_count", 7) //新用户标准天数
                        val middleUserDaysCount = ConfigManager.getInt("middle_user_days_count", 14) //中用户标准天数
                        val userType: String
                        if (System.currentTimeMillis() - firstLaunchAppTime <= newUserDaysCount * 24 * 60 * 60 * 1000L) {
                            userType = "NewUser"
                        } else if (System.currentTimeMillis() - firstLaunchAppTime <= middleUserDaysCount * 24 * 60 * 60 * 1000L) {
                            userType = "MiddleUser"
                        } else {
                            userType = "OldUser"
                        }
                        var toastString = when (userType) {
                            "NewUser" -> {
                                "当前是新用户 "
                            }
                            "MiddleUser" -> {
                                "当前是中用户 "
                            }
                            "OldUser" -> {
                                "当前是旧用户 "
                            }
                            else ->  "当前是旧用户 "
                        }
                        // The application context is used for this toast, not the activity.
                        Toast.makeText(WPApplication.context, toastString, Toast.LENGTH_LONG).show()
                    }
                    // Resetting after the fifth tap means the toast appears on taps 5, 10, 15 and
                    // so on.
                    if (meFragment.clickCount >= 5) {
                        meFragment.clickCount = 0
                    }
                }
            }
        }
    }
}
