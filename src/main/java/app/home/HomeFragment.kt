/*
 * Runs the home tab of the host MainActivity: today's step count with a main button whose state
 * comes from a server check, four floating coin bubbles, a daily sign-in cycle, a horizontal strip
 * of activity entries and a task list, all fed by Retrofit calls that send the stored token and a
 * MAC address. onAttach binds the activity and builds the activity adapter, onViewCreated wires
 * views, listeners and first loads, and refreshAll reruns the loads whenever the tab becomes
 * visible or resumes. Most rewards can be taken directly or, once a daily cap is passed, only
 * after a reward video whose ad placement depends on how many days have passed since first launch.
 * Sign-in is gated by shared state: signInItems, currentDay, redPacketShowing, signInProgress and
 * signLock together let at most one sign request run, and none while the new-user red packet flow
 * is open.
 */
package app.home

import app.ads.AdManager
import app.ad.express.AdInteractionListener
import app.ad.express.AdLoadListener
import app.ad.express.ExpressAd
import app.ad.express.ExpressAdManager.INSTANCE as ExpressAdManager
import app.ads.pool.RewardVideoAdManager
import app.config.ConfigManager.INSTANCE as ConfigManager
import app.checkin.CheckInAdapter
import app.checkin.CheckInfo
import app.checkin.CheckState
import app.checkin.TaskAdapter
import app.checkin.ads.GetCoinSuccessAlert
import app.checkin.ads.CoinsLimitDialog
import app.checkin.ads.RedPacketAlertDialog
import app.checkin.ads.RedPacketGotDialog
import app.net.api.ApiCallback
import app.net.api.SignatureInterceptor.INSTANCE as ApiInterceptor
import app.net.api.PayApi
import app.net.api.MacAddressProvider
import app.net.api.StepApi
import app.net.api.TaskApi
import app.steps.StepCounter.INSTANCE as StepCounter
import app.steps.StepsRefreshedEvent
import app.support.AppFlags
import app.support.CardClickListener
import app.support.ClearTopIntent
import app.support.CoinStats
import app.support.dialog.LoginPromptDialog
import app.wxlogin.WxAuthHelper
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iBookStar.views.YmConfig
import com.priroto.walkerpal.MainActivity
import com.priroto.walkerpal.R
import com.priroto.walkerpal.WPApplication
import com.priroto.walkerpal.modules.goal.ReachGoalActivity
import com.priroto.walkerpal.modules.home.view.FullyLinearLayoutManager
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity
import com.priroto.walkerpal.modules.login.PhoneNumOperationActivity
import com.priroto.walkerpal.modules.luckydraw.LuckyDrawActivity
import com.priroto.walkerpal.modules.me.InviteCodeActivity
import com.priroto.walkerpal.modules.tigermachine.TigerMachineActivity
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import unnamed.LoginPromptAction
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.random.Random

class HomeFragment : Fragment() {

    /**
     * Set in onAttach by casting the context, so attaching to any other host throws
     * ClassCastException. Almost every method reads it, so any call that arrives before onAttach
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var activity: MainActivity
    /**
     * One-based day of the sign-in cycle, taken from the server field current_day. Code reads
     * today's item as signInItems[currentDay - 1], so the value must lie between 1 and
     * signInItems.size; for example current_day 3 selects signInItems[2].
     */
    private var currentDay: Int = 1
    /**
     * doubleCoinsEnable flag of today's sign item. When it is 1 and today is already signed, a tap
     * on the check-in card offers a reward video for today's item; otherwise the tap only shows a
     * toast.
     */
    private var currentDayDouble: Int = 1
    private var idleAnimator: ValueAnimator? = null
    private lateinit var activityAdapter: CheckInAdapter
    /**
     * Consecutive signed days, read from sign_days in the sign reply, or reset to 0 while logged
     * out.
     */
    @JvmField var signDays = 0
    /**
     * 1 when today's sign item is CHECKED, otherwise 0. Chooses between trySignIn and the
     * double-reward offer on the check-in card, and picks the state passed to the activity
     * adapter.
     */
    private var todaySigned = 0
    /**
     * True while the new-user red packet dialog or its claim request is open. trySignIn does
     * nothing while it is set. Each path that ends the red packet flow clears it and then calls
     * trySignIn again, so the sign request runs after the packet.
     */
    private var redPacketShowing = false
    /**
     * Set by trySignIn once its guards pass, and cleared only by loadSignInfo when the server
     * reports today as unsigned. As a result there is at most one sign attempt per sign-info load
     * that finds today unsigned.
     */
    private var signInProgress = false
    /**
     * Set whenever this tab opens a login prompt or the login screen. onStart clears it once a
     * login exists and re-requests the red packet and the sign info.
     */
    var pendingLoginDelay: Boolean = false
    /**
     * Set to 0 here when a stored show-day exists and differs from today. Otherwise the
     * getStepInfo reply goes to NewUserStepsCallback along with this fragment.
     */
    @JvmField var newUserStepCount = 0
    /**
     * Ensures the scroll listener calls showHomeAd only once for this fragment instance.
     */
    private var adShown: Boolean = false
    /**
     * Last vertical offset reported by the scroll view listener.
     */
    private var scrollY: Int = 0

    companion object {
        /**
         * Lives in the companion, so it is shared by every HomeFragment instance and outlives view
         * recreation. taskAdapter wraps this same list, so each rebuild must be followed by
         * notifyDataSetChanged on the main thread.
         */
        val taskList = mutableListOf<TaskItem>()
        /**
         * Also shared through the companion. The CheckInAdapter built in onAttach holds this list,
         * and onViewCreated refills it from config.
         */
        private val activityList = mutableListOf<ActivityInfo2>()

        /** The host screen, for the Java callbacks of this tab. */
        @JvmStatic
        fun getActivity(page: HomeFragment): MainActivity = page.activity

        /**
         * Static form of refreshCoinsText for Java callers that hold a fragment reference.
         */
        @JvmStatic
        fun refreshCoinsText(page: HomeFragment) = page.updateCoinsText()
    }

    /** Shows the coin balance again, for the claim callbacks. */
    fun refreshCoinsText() = updateCoinsText()

    /**
     * Meaning of the main button. refreshStepDisplay sets SHOULD_LOGIN when logged out. After the
     * exchange check it sets LIMIT when the daily cap is hit, CAN_WITHDRAW_COINS when an exchange
     * is allowed, and KEEP_GOING otherwise. claimStepCoins sets KEEP_GOING again before each
     * claim.
     */
    enum class WithdrawState {
        CAN_WITHDRAW_COINS, KEEP_GOING, SHOULD_LOGIN, LIMIT
    }

    /**
     * Created lazily and maps view ids to views already found. onDestroyView clears it, so a
     * recreated view never returns views from the old hierarchy.
     */
    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Checks the cache first and falls back to findViewById on the current root, caching only
     * hits. Returns null when the fragment has no view or the id is absent, and a miss is retried
     * on the next call. Callers that cast with a non-null `as` throw in that case, so they depend
     * on the view existing.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = this@HomeFragment.view?.findViewById(viewId) ?: return null
            viewCache!![viewId] = view!!
        }
        return view
    }

    /**
     * One bubble reward from getActiveCoinList, stored as the tag of its bubble view. position
     * keys coinViews (0 to 3), and doubleCoinsEnable holds the server's is_double value.
     */
    data class RandomCoins(
        val taskId: Int,
        val taskType: Int,
        val coins: Int,
        val position: Int,
        val status: Int,
        val doubleCoinsEnable: Int
    )

    // ===== LIFECYCLE =====

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activity = context as MainActivity
        /**
         * The adapter is built here around the shared activityList, which onViewCreated fills
         * later.
         */
        activityAdapter = CheckInAdapter(activity, activityList)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(com.priroto.walkmoney.R.layout.fragment_home, container, false)

    /**
     * Releases everything tied to the old view: bubble, idle and button animators, the task
     * adapter's pulse and button set, and the activity icons. Each icon is cast to
     * AnimationDrawable, so every entry in animatedIcons must hold one. The receiver registered in
     * onViewCreated is unregistered here, which keeps the pair balanced across view recreation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelBubbleAnimations()
        idleAnimator?.cancel()
        stopButtonAnimation()
        taskAdapter.pulseAnimator?.cancel()
        taskAdapter.animatedButtons.clear()
        for (iv in activityAdapter.animatedIcons) {
            (iv.drawable as AnimationDrawable).stop()
        }
        activity.unregisterReceiver(successReceiver)
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // userVisibleHint is false for pager tabs that are not shown, so hidden tabs skip the
        // network reloads on resume.
        val resumeLog = "onResume" + userVisibleHint
        if (AppFlags.flag) {
            Log.i("HomeFragment", resumeLog)
        }
        if (userVisibleHint) refreshAll()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so step events arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this)
        if (AppFlags.flag) {
            Log.i("LoginLog", "HomeFragment 重要信息 onStart()")
        }
        // Runs after returning from a login started by this tab. It does nothing unless a token
        // now exists; the flag stays set so a later start can try again.
        if (pendingLoginDelay && CoinStats.isLoggedIn()) {
            pendingLoginDelay = false
            if (AppFlags.flag) {
                Log.i("LoginLog", "HomeFragment 重要信息 onStart() 开启延迟")
            }
            // Posted on the activity's handler, not this fragment's, so onStop's
            // removeCallbacksAndMessages does not cancel it. After 500 ms it claims the red
            // packet, reloads sign info and clears the activity icons.
            activity.handler.postDelayed({
                if (AppFlags.flag) {
                    Log.i("LoginLog", "HomeFragment 重要信息 onStart() 延迟结束，开始请求")
                }
                requestRedPacketCoins()
                loadSignInfo()
                activityAdapter.clearIcons()
            }, 500L)
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Delivered on the main thread. It redraws the local step label only; it does not run the
     * server exchange check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStepsRefreshedEvent(b: StepsRefreshedEvent) {
        refreshStepDisplay(false)
    }

    /**
     * Builds the whole tab in this order: the one-time red packet alert,
     * step/withdraw/bubble/balance loads, new-user step state, task list wiring, button listeners,
     * the activity strip, the sign load, the scroll-triggered ad and the broadcast receiver. The
     * task list itself is loaded by refreshAll, not here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!CoinStats.isLoggedIn()) {
            MobclickAgent.onEvent(activity, "HomeFragment", "UnSignin")
        }
        // Shown once per install: it needs config switch redpocket_alert_enable set to 1 and the
        // MMKV flag still false. The flag is written inside the posted block before the finishing
        // check, so a run that finds the activity finishing still marks the alert as shown.
        if (ConfigManager.getInt("redpocket_alert_enable", 0) == 1
            && !MMKV.defaultMMKV().getBoolean("MMKV_KEY_HAS_SHOWN_NEWER_RED_PAPER_ALERT", false)
        ) {
            activity.handler.postDelayed({
                MMKV.defaultMMKV().putBoolean("MMKV_KEY_HAS_SHOWN_NEWER_RED_PAPER_ALERT", true)
                if (!activity.isFinishing) {
                    redPacketShowing = true
                    val dialog = RedPacketAlertDialog(activity)
                    // Declining clears redPacketShowing and moves on to sign-in. Confirming with a
                    // login claims the packet. Confirming without a login opens a prompt or the
                    // login screen and sets pendingLoginDelay, leaving redPacketShowing true until
                    // a later claim ends.
                    dialog.callback = { confirmed: Boolean ->
                        val confirmLog = "HomeFragment onViewCreated() 点击了红包的确认按钮 confirmed = $confirmed"
                        if (AppFlags.flag) {
                            Log.i("LoginLog", confirmLog)
                        }
                        if (!confirmed) {
                            redPacketShowing = false
                            trySignIn()
                        } else if (CoinStats.isLoggedIn()) {
                            requestRedPacketCoins()
                        } else {
                            if (ConfigManager.getInt("login_prompt_enable", 0) == 1) {
                                MobclickAgent.onEvent(activity, "LoginPrompt", "Pageview")
                                val loginDialog = LoginPromptDialog(
                                    activity,
                                    "需要登录\n登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.",
                                    "登录",
                                    "取消"
                                )
                                loginDialog.onConfirm = LoginPromptAction(0, activity)
                                loginDialog.onCancel = LoginPromptAction(1, activity)
                                loginDialog.show()
                            } else {
                                activity.startActivity(
                                    ClearTopIntent(activity, LoginPathChooseActivity::class.java)
                                        .putExtra("notSplashLogin", true)
                                )
                            }
                            pendingLoginDelay = true
                        }
                    }
                    dialog.show()
                }
            }, ConfigManager.getInt("redpocket_alert_duration_seconds", 0) * 1000L)
        }
        // First data loads for the view. loadSignInfo follows further down, after the activity
        // adapter is attached, because it updates that adapter.
        refreshStepDisplay(true)
        loadWithdrawList()
        setupCoinViews()
        loadCoinsInfo()
        val cal = Calendar.getInstance()
        val dayOfMonth = cal[Calendar.DAY_OF_MONTH]
        // Resets the new-user step count when the stored day of month is set and differs from
        // today; for example stored 14 on the 15th resets it to 0. On first run (-1) or the same
        // day, today's day is stored and the server step info is requested.
        if (MMKV.defaultMMKV().getInt("MMKV_KEY_NEW_USER_DEFAULT_STEP_COUNT_SHOW_DAY", -1) != -1
            && MMKV.defaultMMKV()
                .getInt("MMKV_KEY_NEW_USER_DEFAULT_STEP_COUNT_SHOW_DAY", -1) != dayOfMonth
        ) {
            newUserStepCount = 0
            MMKV.defaultMMKV().putInt("MMKV_KEY_NEW_USER_DEFAULT_STEP_COUNT", 0)
        } else {
            MMKV.defaultMMKV().putInt("MMKV_KEY_NEW_USER_DEFAULT_STEP_COUNT_SHOW_DAY", dayOfMonth)
            walletApi.getStepInfo(MacAddressProvider.INSTANCE.macAddress).enqueue(NewUserStepsCallback(this, "getStepInfo"))
        }
        (findCachedView(R.id.taskRecyclerView) as RecyclerView)
            .apply {
                layoutManager = FullyLinearLayoutManager(activity)
                adapter = taskAdapter
                isFocusable = false
            }
        // All statuses except RESIDENT require a login; without one the row opens the login prompt
        // or screen and stops. The remaining cases act on the status, then log an event named from
        // the task title and status. Statuses without a case return before logging.
        taskAdapter.itemClickListener = object : CardClickListener {
            override fun onItemClick(position: Int) {
                val item = taskList[position]
                if (!CoinStats.isLoggedIn() && item.status != TaskStatus.RESIDENT) {
                    if (ConfigManager.getInt("login_prompt_enable", 0) == 1) {
                        MobclickAgent.onEvent(activity, "LoginPrompt", "Pageview")
                        val loginDialog = LoginPromptDialog(
                            activity,
                            "需要登录\n登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.",
                            "登录",
                            "取消"
                        )
                        loginDialog.onConfirm = LoginPromptAction(0, activity)
                        loginDialog.onCancel = LoginPromptAction(1, activity)
                        loginDialog.show()
                    } else {
                        activity.startActivity(
                            ClearTopIntent(activity, LoginPathChooseActivity::class.java)
                                .putExtra("notSplashLogin", true)
                        )
                    }
                    return
                }
                val eventValue: String
                when (item.status) {
                    TaskStatus.TODO -> {
                        openTaskPage(item)
                        eventValue = "TaskId_" + item.id.title + "_Status_Todo"
                    }
                    TaskStatus.CAN_GET -> {
                        when (item.id) {
                            // CAN_GET rows claim their coins in ways that depend on the task: the
                            // video task after a reward video, share after the share callback,
                            // reading one second after the reader opens, and the blockade task
                            // when the reader observer reports completion. Every other task type
                            // claims at once.
                            TaskType.VIDEO_AD -> showRewardVideoThen({ claimTaskCoins(item) })
                            TaskType.SHARE_TO_FRIEND -> activity.share { claimTaskCoins(item) }
                            TaskType.READ_NOVEL -> {
                                YmConfig.openReader()
                                // The claim is posted 1000 ms after opening the reader on the
                                // activity's handler, and it does not depend on what the user does
                                // in the reader.
                                activity.handler.postDelayed({ claimTaskCoins(item) }, 1000L)
                            }
                            TaskType.NOVEL_BREAK_BLOCKADE -> {
                                YmConfig.openReader("com.priroto.walkerpal.novel://www.yuemeng.com?url=https%3A%2F%2FYOUR_CHANNEL.ibookeee.com%3Fchannel%3DYOUR_CHANNEL%26t%3D6%26tk%3DYOUR_TOKEN%26timer%3D1%26sdktype%3Dymtask")
                                YmConfig.setNovelTaskObserver(YmConfig.MNovelTaskObserver {
                                    claimTaskCoins(item)
                                    Toast.makeText(activity, "闯关任务已完成", Toast.LENGTH_SHORT).show()
                                    if (AppFlags.flag) {
                                        Log.i("WPLog", "HomeFragmnt todoTask() The Task is complete, Get Coins!")
                                    }
                                })
                            }
                            else -> claimTaskCoins(item)
                        }
                        eventValue = "TaskId_" + item.id.title + "_Status_CanGet"
                    }
                    TaskStatus.DONE -> {
                        eventValue = "TaskId_" + item.id.title + "_Status_Done"
                    }
                    TaskStatus.WAITING_TODO -> {
                        eventValue = "TaskId_" + item.id.title + "_Status_Waiting"
                    }
                    // loadTaskInfo turns a DONE reading task into DONE_ENTRY, so the finished row
                    // still opens the reader.
                    TaskStatus.DONE_ENTRY -> {
                        when (item.id) {
                            TaskType.READ_NOVEL -> YmConfig.openReader()
                            else -> {
                            }
                        }
                        eventValue = "TaskId_" + item.id.title + "_Status_DoneEntry"
                    }
                    // RESIDENT rows are permanent entries that only open their screen, so they
                    // skip the login check above.
                    TaskStatus.RESIDENT -> {
                        when (item.id) {
                            TaskType.LUCKY_DRAW -> {
                                startActivity(ClearTopIntent(activity, LuckyDrawActivity::class.java))
                                MobclickAgent.onEvent(activity, "100yuan", "FromMyTask")
                            }
                            TaskType.RACE -> {
                                ReachGoalActivity.companion.start(activity)
                                MobclickAgent.onEvent(activity, "race", "FromMyTask")
                            }
                            TaskType.TIGER_MACHINE -> {
                                MobclickAgent.onEvent(activity, "tiger", "FromMyTask")
                                startActivity(ClearTopIntent(activity, TigerMachineActivity::class.java))
                            }
                            else -> {
                            }
                        }
                        eventValue = "TaskId_" + item.id.title + "_Status_Resident"
                    }
                    else -> return
                }
                MobclickAgent.onEvent(activity, "HomeFragment", eventValue)
            }
        }
        (findCachedView(R.id.mainButton) as Button)
            .setOnClickListener(MainButtonClickListener(0, this))
        (findCachedView(R.id.earnMoneyStrategyTextView) as TextView)
            .setOnClickListener(MainButtonClickListener(1, this))
        (findCachedView(R.id.withdrawClickView) as RelativeLayout)
            .setOnClickListener(MainButtonClickListener(2, this))
        // Rebuilds the strip from four config values. Each value above 0 adds an entry and becomes
        // its maxProgress. The first ActivityInfo2 argument is the entry's fixed number.
        activityList.clear()
        if (ConfigManager.getInt("hotspots_tiger", 0) > 0) {
            activityList.add(
                ActivityInfo2(
                    1, com.priroto.walkmoney.R.drawable.activity_tiger_animlist, "幸运抽奖",
                    ConfigManager.getInt("hotspots_tiger", 0)
                )
            )
        }
        if (ConfigManager.getInt("hotspots_100yuan", 0) > 0) {
            activityList.add(
                ActivityInfo2(
                    2, com.priroto.walkmoney.R.drawable.activity_100_animlist, "百元大奖赛",
                    ConfigManager.getInt("hotspots_100yuan", 0)
                )
            )
        }
        if (ConfigManager.getInt("hotspots_walkrace", 0) > 0) {
            activityList.add(
                ActivityInfo2(
                    0, com.priroto.walkmoney.R.drawable.activity_race_animlist, "达标赛",
                    ConfigManager.getInt("hotspots_walkrace", 0)
                )
            )
        }
        if (ConfigManager.getInt("hotspots_checkin", 0) > 0) {
            activityList.add(
                ActivityInfo2(
                    3, com.priroto.walkmoney.R.drawable.activity_checkin_animlist, "每日签到",
                    ConfigManager.getInt("hotspots_checkin", 0)
                )
            )
        }
        // Orders entries by their config value, ascending; for example hotspots_tiger 2 and
        // hotspots_100yuan 1 put the 100yuan entry first.
        activityList.sortBy { it.maxProgress }
        (findCachedView(R.id.activityRecyclerView) as RecyclerView)
            .apply {
                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                adapter = activityAdapter
                isFocusable = false
            }
        // Dispatches on adapter position: 0 race, 1 tiger machine, 2 lucky draw, 3 check-in.
        // Check-in without a login prompts and sets pendingLoginDelay. If today is signed, it
        // offers the video for today's item when doubling is enabled and otherwise shows a toast.
        // If today is unsigned, it tries to sign.
        activityAdapter.cardClickListener = object : CardClickListener {
            override fun onItemClick(position: Int) {
                when (position) {
                    0 -> ReachGoalActivity.companion.start(activity)
                    1 -> {
                        MobclickAgent.onEvent(activity, "tiger", "FromRoataion")
                        startActivity(ClearTopIntent(activity, TigerMachineActivity::class.java))
                    }
                    2 -> {
                        startActivity(ClearTopIntent(activity, LuckyDrawActivity::class.java))
                        MobclickAgent.onEvent(activity, "100yuan", "FromRoataion")
                        MobclickAgent.onEvent(activity, "HomeFragment", "100yuanEntryClicked")
                    }
                    3 -> {
                        if (!CoinStats.isLoggedIn()) {
                            if (ConfigManager.getInt("login_prompt_enable", 0) == 1) {
                                MobclickAgent.onEvent(activity, "LoginPrompt", "Pageview")
                                val loginDialog = LoginPromptDialog(
                                    activity,
                                    "需要登录\n登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.",
                                    "登录",
                                    "取消"
                                )
                                loginDialog.onConfirm = LoginPromptAction(0, activity)
                                loginDialog.onCancel = LoginPromptAction(1, activity)
                                loginDialog.show()
                            } else {
                                activity.startActivity(
                                    ClearTopIntent(activity, LoginPathChooseActivity::class.java)
                                        .putExtra("notSplashLogin", true)
                                )
                            }
                            pendingLoginDelay = true
                            return
                        }
                        if (todaySigned == 1) {
                            if (currentDayDouble == 1) {
                                // Reads today's item as currentDay - 1, so it relies on
                                // loadSignInfo having filled signInItems.
                                showSignRewardAd(signInItems[currentDay - 1])
                            } else {
                                Toast.makeText(activity, "今日已签到", Toast.LENGTH_LONG).show()
                            }
                        } else {
                            trySignIn()
                        }
                    }
                }
            }
        }
        activityAdapter.notifyDataSetChanged()
        loadSignInfo()
        taskAdapter.notifyDataSetChanged()
        (findCachedView(R.id.scrollView) as NestedScrollView)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, x, y, oldX, oldY ->
                scrollY = y
                val size = taskList.size
                val tasksHeight =
                    resources.getDimensionPixelOffset(com.priroto.walkmoney.R.dimen.home_cell_height) * size
                val appResources = WPApplication.context.resources
                // The home ad is loaded once the list is scrolled close to its end
                if (y > tasksHeight - appResources.displayMetrics.heightPixels
                    && findCachedView(R.id.adContainer) as FrameLayout? != null
                ) {
                    if (!adShown) {
                        adShown = true
                        showHomeAd()
                    }
                }
            })
        // Registered on the activity and paired with the unregisterReceiver in onDestroyView.
        val intent = IntentFilter()
        intent.addAction("com.walkpay.widget.success.CALLBACK")
        activity.registerReceiver(successReceiver, intent)
    }

    /**
     * Acts only on its one action, where it records an analytics event; any other action is
     * ignored.
     */
    class SuccessCallbackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.walkpay.widget.success.CALLBACK" == intent.action) {
                MobclickAgent.onEvent(context, "widget_prompt", "yes")
            }
        }
    }

    /**
     * Does nothing unless config home_ad_enable is 1, which is also the default. The placement
     * depends on days since first launch: with the defaults 7 and 14, day 3 is NewUser, day 10
     * MiddleUser and day 20 OldUser. A missing first-launch time defaults to now, which counts as
     * age 0 and so NewUser.
     */
    fun showHomeAd() {
        val homeAdEnable = ConfigManager.getInt("home_ad_enable", 1) == 1
        val enableLog = "HomeFragment onStart() homeAdEnable = $homeAdEnable"
        if (AppFlags.flag) {
            Log.i("WPLog", enableLog)
        }
        if (homeAdEnable) {
            // Users are grouped by the days since the first launch to pick the ad placement
            val firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2)
                .getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
            val newUserDays = ConfigManager.getInt("new_user_days_count", 7)
            val middleUserDays = ConfigManager.getInt("middle_user_days_count", 14)
            val userType = if (System.currentTimeMillis() - firstLaunchTime <= newUserDays * 24 * 60 * 60 * 1000L) {
                "NewUser"
            } else if (System.currentTimeMillis() - firstLaunchTime <= middleUserDays * 24 * 60 * 60 * 1000L) {
                "MiddleUser"
            } else {
                "OldUser"
            }
            val adPlacement = when (userType) {
                "NewUser" -> "AD_PLACEMENT_HOME_PAGE_NEW"
                "MiddleUser" -> "AD_PLACEMENT_HOME_PAGE_MIDDLE"
                "OldUser" -> "AD_PLACEMENT_HOME_PAGE_OLD"
                else -> "AD_PLACEMENT_HOME_PAGE_OLD"
            }
            MobclickAgent.onEvent(activity, "HomeAd", "AdChance")
            ExpressAdManager.loadAd2(adPlacement, object : AdLoadListener {
                override fun onAdLoaded(ad: ExpressAd) {
                    // The container is looked up when the ad arrives, not when it was requested.
                    // Without a container ad.load() is called instead of showing the ad; with one,
                    // old views are removed first so ads never stack.
                    val adContainer = findCachedView(R.id.adContainer) as FrameLayout?
                    if (adContainer == null) {
                        ad.load()
                    } else {
                        adContainer.removeAllViews()
                        ad.show2(adContainer, object : AdInteractionListener {
                            override fun onAdClosed() {
                                MobclickAgent.onEvent(activity, "HomeAd", "AdViewed")
                            }

                            override fun onAdClicked() {
                                MobclickAgent.onEvent(activity, "HomeAd", "AdClicked")
                            }

                            override fun onAdError(errorMsg: String) {
                                MobclickAgent.onEvent(activity, "HomeAd", "AdFailed_ShowFail")
                            }
                        }, activity)
                    }
                }

                override fun onAdFailed(adPlacement: String, errorMsg: String) {
                    MobclickAgent.onEvent(activity, "HomeAd", "AdFailed_NoFill")
                }
            }, activity)
        }
    }

    /**
     * Pager tabs use this hint instead of onResume to learn that they were shown. Each time the
     * tab becomes visible the data is reloaded.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) refreshAll()
    }

    /**
     * Reloads steps with the server check, the withdraw list, the bubbles, the balance, the sign
     * info and the task list, then logs a page view. Each call returns early or uses its
     * logged-out branch when no token exists.
     */
    fun refreshAll() {
        refreshStepDisplay(true)
        loadWithdrawList()
        setupCoinViews()
        loadCoinsInfo()
        loadSignInfo()
        loadTaskInfo()
        MobclickAgent.onEvent(activity, "HomeFragment", "PageViewed")
    }

    /**
     * Claims the new-user red packet task. Every outcome ends with redPacketShowing cleared and
     * trySignIn called: at once on failure, on a non-zero code, on a parse error or on an unusable
     * reply; after the dialog is dismissed on success.
     */
    fun requestRedPacketCoins() {
        if (!CoinStats.isLoggedIn()) return
        balanceApi.fetchTaskCoin(
            CoinStats.token(),
            TaskType.NEWER_RED_PAPER.code,
            TaskGroup.NEWER_RED_PAPER.code,
            0, null, null, MacAddressProvider.INSTANCE.macAddress
        ).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                val failureLog = "HomeFragment getRedPacketCoins() onFailure() error is " + t.message
                if (AppFlags.flag) {
                    Log.i("LoginLog", failureLog)
                }
                redPacketShowing = false
                trySignIn()
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A ResponseBody can be read only once, so the text is kept in body and used for
                // both the log and the parse. A missing body becomes an empty string, which skips
                // parsing.
                val body = response.body()?.string() ?: ""
                val responseLog = "HomeFragment getRedPacketCoins() onResponse() isSuccessful = " +
                        response.isSuccessful + " response.code() : " + response.code() + " \n" +
                        " response.message() : " + response.message() + " \n" +
                        " response.body()?.string() : " + body
                if (AppFlags.flag) {
                    Log.i("LoginLog", responseLog)
                }
                if (response.isSuccessful && body.isNotEmpty() && !activity.isFinishing) {
                    try {
                        val json = JSONObject(body)
                        val code = json.optInt("code", -1)
                        val codeLog = "HomeFragment getRedPacketCoins() onResponse() code = $code"
                        if (AppFlags.flag) {
                            Log.i("LoginLog", codeLog)
                        }
                        if (code == 0) {
                            // data.coins is the new total balance and replaces the local value,
                            // while incr_coins is only the amount shown in the dialog. A missing
                            // data object gives 0 for both.
                            CoinStats.coins = json.optJSONObject("data")?.optInt("coins") ?: 0
                            updateCoinsText()
                            loadTaskInfo()
                            val incrCoins = json.optJSONObject("data")?.optInt("incr_coins") ?: 0
                            val dialog = RedPacketGotDialog(activity, incrCoins)
                            dialog.setOnDismissListener {
                                redPacketShowing = false
                                trySignIn()
                            }
                            dialog.show()
                            // Skips the shared fallback below; sign-in then waits for the dialog's
                            // dismiss listener.
                            return
                        }
                    } catch (e: Exception) {
                        val exceptionLog = "HomeFragment getRedPacketCoins() onResponse() catch exception = " +
                                e.message + ' '
                        if (AppFlags.flag) {
                            Log.i("LoginLog", exceptionLog)
                        }
                        e.printStackTrace()
                    }
                }
                redPacketShowing = false
                trySignIn()
            }
        })
    }

    // ===== COIN BALANCE =====

    @JvmField val balanceApi: TaskApi = Retrofit.Builder()
        .client(OkHttpClient.Builder().addInterceptor(ApiInterceptor).build())
        .baseUrl("http://api.example/")
        .build()
        .create(TaskApi::class.java)

    /**
     * Only runs with a login; errors are ignored. A reply that is not a JSONObject sets coins to 0
     * and rate to Int.MAX_VALUE, and the same defaults apply to missing keys.
     */
    fun loadCoinsInfo() {
        if (!CoinStats.isLoggedIn()) return
        balanceApi.getUserCoins(CoinStats.token(), MacAddressProvider.INSTANCE.macAddress).enqueue(object : ApiCallback("getCoinsInfo") {
            override fun onSuccess(data: Any) {
                val json = data as? JSONObject
                CoinStats.coins = json?.optInt("coins") ?: 0
                CoinStats.rate = json?.optInt("rate") ?: Int.MAX_VALUE
                updateCoinsText()
            }

            override fun onError() {
            }
        })
    }

    /**
     * The non-null cast means this may only run while the view exists; after onDestroyView the
     * lookup returns null and the cast throws.
     */
    private fun updateCoinsText() {
        val currentCoinsTextView = findCachedView(R.id.currentCoinsTextView) as TextView
        currentCoinsTextView.text = CoinStats.coins.toString()
    }

    /**
     * Maps bubble positions 0 to 3 to their views on each call, so server positions index
     * coinViews directly. Without a login, all four show fixed demo amounts with listener mode 0
     * and start bobbing. With a login they get listener mode 1, and the server list decides which
     * ones show.
     */
    fun setupCoinViews() {
        val hasToken = CoinStats.isLoggedIn()
        coinViews[0] = findCachedView(R.id.coinLeftTop) as TextView?
        coinViews[1] = findCachedView(R.id.coinLeftBottom) as TextView?
        coinViews[2] = findCachedView(R.id.coinRightTop) as TextView?
        coinViews[3] = findCachedView(R.id.coinRightBottom) as TextView?
        if (!hasToken) {
            // coinViews was just filled with keys 0 to 3 in order, so this counter walks the same
            // keys as values.
            var index = 0
            for (bubble in coinViews.values) {
                coinViews[index]?.visibility = View.VISIBLE
                bubble?.setOnClickListener(RandomCoinsClickListener(0, this))
                index++
            }
            coinViews[0]?.text = "12"
            coinViews[1]?.text = "35"
            coinViews[2]?.text = "23"
            coinViews[3]?.text = "9"
            startBubbleAnimations()
            return
        }
        for (bubble in coinViews.values) {
            bubble?.setOnClickListener(RandomCoinsClickListener(1, this))
        }
        balanceApi.getActiveCoinList(CoinStats.token(), MacAddressProvider.INSTANCE.macAddress)
            .enqueue(object : ApiCallback("getRandomCoinsInfo") {
                override fun onSuccess(data: Any) {
                    val array = data as? JSONArray
                    if (array != null) {
                        randomCoinsByPosition.clear()
                        var hasCoins = false
                        for (i in 0 until array.length()) {
                            val taskId = array.getJSONObject(i).optInt("task_id")
                            val taskType = array.getJSONObject(i).optInt("task_type")
                            val coins = array.getJSONObject(i).optInt("coins")
                            val position = array.getJSONObject(i).optInt("position")
                            val status = array.getJSONObject(i).optInt("status")
                            val isDouble = array.getJSONObject(i).optInt("is_double")
                            // Only unclaimed bubbles with a positive amount are shown and tagged
                            // with their RandomCoins; others are hidden and untagged, so a tap
                            // finds no reward. A position outside 0 to 3 finds no view and is
                            // ignored through the safe calls.
                            if (status == 0 && coins > 0) {
                                coinViews[position]?.tag = RandomCoins(taskId, taskType, coins, position, status, isDouble)
                                coinViews[position]?.visibility = View.VISIBLE
                                coinViews[position]?.text = coins.toString()
                                hasCoins = true
                            } else {
                                coinViews[position]?.tag = null
                                coinViews[position]?.visibility = View.INVISIBLE
                                coinViews[position]?.text = null
                            }
                            val randomCoinsLog = "randomCoinsMap: " + randomCoinsByPosition[i]
                        }
                        // Bobbing runs only while at least one bubble is shown.
                        if (hasCoins) {
                            startBubbleAnimations()
                        } else {
                            cancelBubbleAnimations()
                        }
                    }
                }

                override fun onError() {
                }
            })
    }

    /**
     * Cancels and clears old animators first, so repeated calls never stack animations. Each
     * bubble moves in translationY between 1 px and 4 dp (12 px at density 3), 800 ms each way,
     * repeating forever. A random start delay from 0 to 799 ms keeps the bubbles out of step.
     */
    fun startBubbleAnimations() {
        for (animator in bubbleAnimators) {
            animator.cancel()
        }
        bubbleAnimators.clear()
        for (bubble in coinViews.values) {
            val anim = ValueAnimator.ofFloat(
                1f,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    WPApplication.context.resources.displayMetrics
                )
            )
            anim.repeatCount = ValueAnimator.INFINITE
            anim.repeatMode = ValueAnimator.REVERSE
            anim.startDelay = Random.nextLong(800L)
            anim.duration = 800L
            anim.addUpdateListener { bubble?.translationY = it.animatedValue as Float }
            anim.start()
            bubbleAnimators.add(anim)
        }
    }

    /**
     * Cancels without clearing the list; the next startBubbleAnimations clears it.
     */
    fun cancelBubbleAnimations() {
        for (animator in bubbleAnimators) animator.cancel()
    }

    private val bubbleAnimators = ArrayList<ValueAnimator>()
    /**
     * Keyed by bubble position. Insertion order 0 to 3 is also the order setupCoinViews relies on
     * when it iterates.
     */
    private val coinViews = LinkedHashMap<Int, TextView?>()
    private val randomCoinsByPosition = LinkedHashMap<Int, RandomCoins>()
    /**
     * Sorted by day after each load and read as currentDay - 1 for today.
     */
    private val signInItems = ArrayList<CheckInfo>()

    // ===== STEP COUNTER =====

    private val walletApi: StepApi = Retrofit.Builder()
        .client(OkHttpClient.Builder().addInterceptor(ApiInterceptor).build())
        .baseUrl("http://api.example/")
        .build()
        .create(StepApi::class.java)

    /**
     * Builds a label of the step count followed by a space and a unit: the digits use 46 dp text
     * and the last two characters 13 dp. For example 5321 gives a six-character label with digits
     * at 0 to 4 and the suffix at 4 to 6. Progress is steps / 60, so 6000 steps gives 100.
     */
    fun refreshStepDisplay(refreshServer: Boolean) {
        val stepLabel = SpannableString(StepCounter.getTotalSteps().toString() + " 步")
        stepLabel.setSpan(
            AbsoluteSizeSpan(46, true),
            0,
            stepLabel.length - 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        stepLabel.setSpan(
            AbsoluteSizeSpan(13, true),
            stepLabel.length - 2,
            stepLabel.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        (findCachedView(R.id.todayStepCount) as TextView?)?.text = stepLabel
        (findCachedView(R.id.walkProgressView) as ProgressBar).progress =
            StepCounter.getTotalSteps() / 60
        // Without a login the button becomes a login label, its pulse stops and the server check
        // is skipped.
        if (!CoinStats.isLoggedIn()) {
            val btn = findCachedView(R.id.mainButton) as Button?
            btn?.text = "请登录"
            btn?.setTextColor(activity.resources.getColor(com.priroto.walkmoney.R.color.colorPrimary))
            btn?.setBackgroundResource(com.priroto.walkmoney.R.drawable.shape_arc_rect_white_20dp)
            stopButtonAnimation()
            withdrawState = WithdrawState.SHOULD_LOGIN
            return
        }
        // Sends today's step increment to the exchange endpoint; the reply decides the button
        // state. Errors leave the button as it was.
        if (refreshServer) {
            balanceApi.exchangeStepsForCoins(
                StepCounter.getTodayStepIncrement(),
                CoinStats.token(),
                TaskType.STEP_DRAW_COINS.code,
                4,
                MacAddressProvider.INSTANCE.macAddress
            ).enqueue(object : ApiCallback("checkStepCoins") {
                override fun onSuccess(data: Any) {
                    val json = data as? JSONObject
                    val enableExchange = json?.optInt("is_enable_exchange") ?: 0
                    val isLimit = json?.optInt("isLimit") ?: 0
                    // Nothing is drawn once the activity is finishing. isLimit is checked before
                    // is_enable_exchange, so a capped day shows the limit label even when an
                    // exchange is allowed.
                    if (activity.isFinishing) {
                        return
                    }
                    if (isLimit == 1) {
                        val mainButton = findCachedView(R.id.mainButton) as Button
                        mainButton.text = "今日已达标"
                        (findCachedView(R.id.mainButton) as Button)
                            .setTextColor(activity.resources.getColor(com.priroto.walkmoney.R.color.gray))
                        (findCachedView(R.id.mainButton) as Button)
                            .setBackgroundResource(com.priroto.walkmoney.R.drawable.shape_arc_rect_white_20dp)
                        stopButtonAnimation()
                        withdrawState = WithdrawState.LIMIT
                    } else if (enableExchange == 1) {
                        val mainButton = findCachedView(R.id.mainButton) as Button
                        mainButton.text = "领取金币"
                        (findCachedView(R.id.mainButton) as Button)
                            .setTextColor(activity.resources.getColor(com.priroto.walkmoney.R.color.white))
                        (findCachedView(R.id.mainButton) as Button)
                            .setBackgroundResource(com.priroto.walkmoney.R.drawable.shape_arc_rect_orange)
                        // The old pulse is cancelled before a new one is created, so only one
                        // runs. The button scale moves between 1.0 and 1.1 every 800 ms,
                        // reversing, and the values go to MainButtonPulseListener.
                        buttonAnimator?.cancel()
                        buttonAnimator = ValueAnimator.ofFloat(1.0f, 1.1f)
                        buttonAnimator?.repeatCount = ValueAnimator.INFINITE
                        buttonAnimator?.repeatMode = ValueAnimator.REVERSE
                        buttonAnimator?.duration = 800L
                        buttonAnimator?.addUpdateListener(MainButtonPulseListener(this@HomeFragment))
                        buttonAnimator?.start()
                        withdrawState = WithdrawState.CAN_WITHDRAW_COINS
                    } else {
                        val mainButton = findCachedView(R.id.mainButton) as Button
                        mainButton.text = "继续加油"
                        (findCachedView(R.id.mainButton) as Button)
                            .setTextColor(activity.resources.getColor(com.priroto.walkmoney.R.color.gray))
                        (findCachedView(R.id.mainButton) as Button)
                            .setBackgroundResource(com.priroto.walkmoney.R.drawable.shape_arc_rect_white_20dp)
                        stopButtonAnimation()
                        withdrawState = WithdrawState.KEEP_GOING
                    }
                }

                override fun onError() {
                }
            })
        }
    }

    /**
     * Uses today's step increment. Above config steps_limit (default 3000), with checkLimit set,
     * it shows the limit dialog with steps / 10; for example 4500 steps passes 450. Confirming
     * plays a reward video and retries with checkLimit false, which skips the cap.
     */
    fun claimStepCoins(checkLimit: Boolean) {
        if (!CoinStats.isLoggedIn()) return
        val steps = StepCounter.getTodayStepIncrement()
        if (steps > ConfigManager.getInt("steps_limit", 3000) && checkLimit) {
            val dialog = CoinsLimitDialog(activity, CoinsLimitDialog.LimitType.STEPS_LIMIT, steps / 10)
            dialog.confirmAction = {
                showRewardVideoThen({ claimStepCoins(false) }, "GetStepCoinsLimitAlert")
            }
            dialog.show()
            return
        }
        // The total is saved as the last claimed step count before the request is sent, and the
        // button state drops to KEEP_GOING. The closing refreshStepDisplay(true) then asks the
        // server for the new button state.
        StepCounter.saveLastCoinSteps(StepCounter.getTotalSteps())
        withdrawState = WithdrawState.KEEP_GOING
        balanceApi.fetchTaskCoin(
            CoinStats.token(),
            TaskType.STEP_DRAW_COINS.code,
            TaskGroup.STEP_DRAW_COINS.code,
            0,
            steps, null, MacAddressProvider.INSTANCE.macAddress
        ).enqueue(StepDrawCallback(this, steps, "getStepCoins"))
        refreshStepDisplay(true)
    }

    /**
     * Uses the same first-launch age groups as showHomeAd, but with reward video placements. The
     * task, steps, position and sign item go to RewardVideoCallback along with this fragment.
     */
    fun showRewardVideo(
        taskId: Int,
        taskType: Int,
        steps: Int? = null,
        position: Int? = null,
        sign: CheckInfo? = null,
        source: String? = null
    ) {
        Toast.makeText(activity, "加载中，请稍等", Toast.LENGTH_LONG).show()
        val firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2)
            .getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
        val newUserDays = ConfigManager.getInt("new_user_days_count", 7)
        val middleUserDays = ConfigManager.getInt("middle_user_days_count", 14)
        val userType = if (System.currentTimeMillis() - firstLaunchTime <= newUserDays * 24 * 60 * 60 * 1000L) {
            "NewUser"
        } else if (System.currentTimeMillis() - firstLaunchTime <= middleUserDays * 24 * 60 * 60 * 1000L) {
            "MiddleUser"
        } else {
            "OldUser"
        }
        val adPlacement = when (userType) {
            "NewUser" -> "AD_PLACEMENT_REWARD_VIDEO_NEW"
            "MiddleUser" -> "AD_PLACEMENT_REWARD_VIDEO_MIDDLE"
            "OldUser" -> "AD_PLACEMENT_REWARD_VIDEO_OLD"
            else -> "AD_PLACEMENT_REWARD_VIDEO_OLD"
        }
        MobclickAgent.onEvent(activity, "RewardVideoAd", "AdChance")
        RewardVideoAdManager.INSTANCE.loadAd(
            adPlacement,
            RewardVideoCallback(this, sign, taskId, taskType, steps, position),
            activity
        )
    }

    /**
     * Same placement choice as showRewardVideo; the action is handed to RewardVideoSimpleCallback
     * instead of task details.
     */
    fun showRewardVideoThen(action: () -> Unit, source: String? = null) {
        Toast.makeText(activity, "加载中，请稍等", Toast.LENGTH_LONG).show()
        val firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2)
            .getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
        val newUserDays = ConfigManager.getInt("new_user_days_count", 7)
        val middleUserDays = ConfigManager.getInt("middle_user_days_count", 14)
        val userType = if (System.currentTimeMillis() - firstLaunchTime <= newUserDays * 24 * 60 * 60 * 1000L) {
            "NewUser"
        } else if (System.currentTimeMillis() - firstLaunchTime <= middleUserDays * 24 * 60 * 60 * 1000L) {
            "MiddleUser"
        } else {
            "OldUser"
        }
        val adPlacement = when (userType) {
            "NewUser" -> "AD_PLACEMENT_REWARD_VIDEO_NEW"
            "MiddleUser" -> "AD_PLACEMENT_REWARD_VIDEO_MIDDLE"
            "OldUser" -> "AD_PLACEMENT_REWARD_VIDEO_OLD"
            else -> "AD_PLACEMENT_REWARD_VIDEO_OLD"
        }
        MobclickAgent.onEvent(activity, "RewardVideoAd", "AdChance")
        RewardVideoAdManager.INSTANCE.loadAd(adPlacement, RewardVideoSimpleCallback(this, action), activity)
    }

    /**
     * The daily bubble total is kept in MMKV. If the last claim time is not today, the total and
     * time are reset to 0 first. The cap applies when today's total plus this bubble exceeds
     * random_coins_limit (default 200); for example 180 + 35 = 215 opens the limit dialog, and
     * confirming plays a video and retries with checkLimit false.
     */
    fun claimRandomCoins(view: View, coins: RandomCoins, checkLimit: Boolean = true) {
        if (!CoinStats.isLoggedIn()) return
        val coinsCount = coins.coins
        val today = DateUtils.isToday(MMKV.defaultMMKV().getLong("MMKV_LAST_GOT_RANDOM_COINS_TIME", 0L))
        if (!today) {
            MMKV.defaultMMKV().putInt("MMKV_TODAY_GOT_RANDOM_COINS", 0)
            MMKV.defaultMMKV().putLong("MMKV_LAST_GOT_RANDOM_COINS_TIME", 0L)
        }
        if (MMKV.defaultMMKV().getInt("MMKV_TODAY_GOT_RANDOM_COINS", 0) + coinsCount >
            ConfigManager.getInt("random_coins_limit", 200) && checkLimit
        ) {
            val dialog = CoinsLimitDialog(activity, CoinsLimitDialog.LimitType.RANDOM_COINS_LIMIT, coins.coins)
            dialog.confirmAction = {
                showRewardVideoThen({ claimRandomCoins(view, coins, false) }, "GetRandomCoinsLimitAlert")
            }
            dialog.show()
            return
        }
        // The bubble is hidden and its tag cleared before the request, so the same reward cannot
        // be sent twice by tapping again.
        view.visibility = View.GONE
        view.tag = null
        balanceApi.fetchTaskCoin(
            CoinStats.token(),
            TaskType.RANDOM_COINS.code,
            TaskGroup.RANDOM_COINS.code,
            0, null,
            coins.position, MacAddressProvider.INSTANCE.macAddress
        ).enqueue(RandomCoinsCallback(this, coins, "getRandomCoins"))
    }

    /**
     * Only runs with a login. The task's type code and group code identify the reward, and
     * TaskRewardCallback handles the reply.
     */
    fun claimTaskCoins(task: TaskItem) {
        if (!CoinStats.isLoggedIn()) return
        balanceApi.fetchTaskCoin(CoinStats.token(), task.id.code, task.type.code, 0, null, null, MacAddressProvider.INSTANCE.macAddress)
            .enqueue(TaskRewardCallback(this, task, "getTaskCoins"))
    }

    /**
     * Sends today's sign day with the double flag 1. On success the item's coins are added to the
     * local balance instead of reading a new total; sign info is reloaded and, unless the activity
     * is finishing, a success alert shows the amount.
     */
    fun doubleSignReward(sign: CheckInfo) {
        if (!CoinStats.isLoggedIn()) return
        balanceApi.fetchSignCoin(CoinStats.token(), sign.taskId, sign.taskType, sign.day, 1, MacAddressProvider.INSTANCE.macAddress)
            .enqueue(object : ApiCallback("signDouble") {
                override fun onSuccess(data: Any) {
                    CoinStats.coins += sign.coins
                    updateCoinsText()
                    loadSignInfo()
                    if (!activity.isFinishing) {
                        val dialog = GetCoinSuccessAlert(activity, sign.coins, 2)
                        dialog.setOwnerActivity(activity)
                        dialog.show()
                    }
                }

                override fun onError() {
                }
            })
    }

    /**
     * Sends the sign item through showRewardVideo, so the video callback receives it with its task
     * id and type.
     */
    fun showSignRewardAd(sign: CheckInfo) {
        showRewardVideo(sign.taskId, sign.taskType, sign = sign, source = "CheckInAlert")
    }

    /**
     * Created with the no-argument constructor on the construction thread's looper. onStop removes
     * all of its pending messages.
     */
    private val handler = Handler()

    // ===== TASK CLICK =====

    private val taskAdapter = TaskAdapter(taskList)

    fun openTaskPage(task: TaskItem) {
        when (task.id) {
            TaskType.BIND_PHONE -> {
                activity.startActivity(
                    ClearTopIntent(activity, PhoneNumOperationActivity::class.java)
                        .putExtra("EXTRA_BIND_PHONE_NUM", true)
                )
            }
            TaskType.BIND_WEIXIN -> WxAuthHelper.INSTANCE.bindWeixin(activity)
            TaskType.INPUT_INVITE_CODE -> startActivity(ClearTopIntent(activity, InviteCodeActivity::class.java))
            TaskType.INVITE_FRIEND -> activity.share()
            else -> {
            }
        }
    }

    // ===== LOAD INFO =====

    fun loadTaskInfo() {
        if (AppFlags.flag) {
            Log.i("WPLog", "HomeFragment requestTaskInfo() start")
        }
        // Endpoint and callback depend on login state. The logged-out request uses getTaskList and
        // the logged-in one uses listTasks, and both are enqueued once at the end.
        val call: Call<ResponseBody>
        val callback: ApiCallback
        if (!CoinStats.isLoggedIn()) {
            call = balanceApi.getTaskList(CoinStats.token(), MacAddressProvider.INSTANCE.macAddress)
            callback = object : ApiCallback("requestNoLoginTaskInfo") {
                override fun onSuccess(data: Any) {
                    if (AppFlags.flag) {
                        Log.i("WPLog", "HomeFragment requestTaskInfo() onResponseSucceed()")
                    }
                    val array = data as? JSONArray
                    if (array != null) {
                        taskList.clear()
                        for (i in 0 until array.length()) {
                            val id = array.getJSONObject(i).optInt("id")
                            if (TaskLookup.taskIds.contains(id)) {
                                if (id == TaskType.VIDEO_AD.code && !AdManager.adEnabled) {
                                    val skipLog = "HomeFragment requestTaskInfo() for() continue id = " + id +
                                            " and ad isn't enabled"
                                    if (AppFlags.flag) {
                                        Log.i("WPLog", skipLog)
                                    }
                                } else {
                                    val title = array.getJSONObject(i).optString("big_title")
                                    val desc = array.getJSONObject(i).optString("small_title")
                                    val iconUrl = array.getJSONObject(i).optString("icon_url")
                                    val coins = array.getJSONObject(i).optInt("coins")
                                    var status = array.getJSONObject(i).optInt("status")
                                    val taskType = array.getJSONObject(i).optInt("task_type")
                                    val isDouble = array.getJSONObject(i).optInt("is_double")
                                    val orderIndex = array.getJSONObject(i).optInt("order_index")
                                    val buttonText = array.getJSONObject(i).optString("button_text")
                                    if (status == TaskStatus.TODO.code) {
                                        if (id == TaskType.LUCKY_DRAW.code || id == TaskType.RACE.code
                                            || id == TaskType.TIGER_MACHINE.code
                                        ) {
                                            status = TaskStatus.RESIDENT.code
                                        } else if (id != TaskType.VIDEO_AD.code && id != TaskType.SHARE_TO_FRIEND.code
                                            && id != TaskType.READ_NOVEL.code && id != TaskType.NOVEL_BREAK_BLOCKADE.code
                                        ) {
                                            if (id == TaskType.STEPS_2000.code) {
                                                status = (if (StepCounter.getTotalSteps() >= 2000) TaskStatus.CAN_GET
                                                else TaskStatus.WAITING_TODO).code
                                            } else if (id == TaskType.STEPS_6000.code) {
                                                status = (if (StepCounter.getTotalSteps() >= 6000) TaskStatus.CAN_GET
                                                else TaskStatus.WAITING_TODO).code
                                            } else if (id == TaskType.STEPS_10000.code) {
                                                status = (if (StepCounter.getTotalSteps() >= 10000) TaskStatus.CAN_GET
                                                else TaskStatus.WAITING_TODO).code
                                            } else if (id == TaskType.STEPS_20000.code) {
                                                status = (if (StepCounter.getTotalSteps() >= 20000) TaskStatus.CAN_GET
                                                else TaskStatus.WAITING_TODO).code
                                            }
                                        } else {
                                            status = TaskStatus.CAN_GET.code
                                        }
                                    }
                                    if (status == TaskStatus.DONE.code && id == TaskType.READ_NOVEL.code) {
                                        status = TaskStatus.DONE_ENTRY.code
                                    }
                                    taskList.add(
                                        TaskItem(
                                            TaskLookup.findTaskType(id), title, desc, iconUrl, coins,
                                            TaskLookup.findTaskStatus(status), TaskLookup.findTaskGroup(taskType),
                                            isDouble, orderIndex, buttonText
                                        )
                                    )
                                }
                            }
                        }
                        // Rows are ordered by the server's order_index, ascending.
                        taskList.sortWith(compareBy { it.orderIndex })
                        taskAdapter.notifyDataSetChanged()
                    }
                }

                override fun onError() {
                }
            }
        } else {
            call = balanceApi.listTasks(CoinStats.token(), MacAddressProvider.INSTANCE.macAddress)
            callback = object : ApiCallback("requestTaskInfo") {
                override fun onSuccess(data: Any) {
                    if (AppFlags.flag) {
                        Log.i("WPLog", "HomeFragment requestTaskInfo() onResponseSucceed()")
                    }
                    val array = data as? JSONArray
                    if (array != null) {
                        taskList.clear()
                        // The list is cleared even for an empty reply, but only a non-empty reply
                        // is sorted and followed by a notify.
                        if (array.length() > 0) {
                            for (i in 0 until array.length()) {
                                val id = array.getJSONObject(i).optInt("id")
                                // Applies the same id filter and status rewrite as the logged-out
                                // branch, including the DONE_ENTRY change for reading.
                                if (TaskLookup.taskIds.contains(id)) {
                                    if (id == TaskType.VIDEO_AD.code && !AdManager.adEnabled) {
                                        val skipLog = "HomeFragment requestTaskInfo() for() continue id = " + id +
                                                " and ad isn't enabled"
                                        if (AppFlags.flag) {
                                            Log.i("WPLog", skipLog)
                                        }
                                    } else {
                                        val title = array.getJSONObject(i).optString("big_title")
                                        val desc = array.getJSONObject(i).optString("small_title")
                                        val iconUrl = array.getJSONObject(i).optString("icon_url")
                                        val coins = array.getJSONObject(i).optInt("coins")
                                        var status = array.getJSONObject(i).optInt("status")
                                        val taskType = array.getJSONObject(i).optInt("task_type")
                                        val isDouble = array.getJSONObject(i).optInt("is_double")
                                        val orderIndex = array.getJSONObject(i).optInt("order_index")
                                        val buttonText = array.getJSONObject(i).optString("button_text")
                                        if (status == TaskStatus.TODO.code) {
                                            if (id == TaskType.LUCKY_DRAW.code || id == TaskType.RACE.code
                                                || id == TaskType.TIGER_MACHINE.code
                                            ) {
                                                status = TaskStatus.RESIDENT.code
                                            } else if (id != TaskType.VIDEO_AD.code && id != TaskType.SHARE_TO_FRIEND.code
                                                && id != TaskType.READ_NOVEL.code
                                                && id != TaskType.NOVEL_BREAK_BLOCKADE.code
                                            ) {
                                                if (id == TaskType.STEPS_2000.code) {
                                                    status = (if (StepCounter.getTotalSteps() >= 2000) TaskStatus.CAN_GET
                                                    else TaskStatus.WAITING_TODO).code
                                                } else if (id == TaskType.STEPS_6000.code) {
                                                    status = (if (StepCounter.getTotalSteps() >= 6000) TaskStatus.CAN_GET
                                                    else TaskStatus.WAITING_TODO).code
                                                } else if (id == TaskType.STEPS_10000.code) {
                                                    status = (if (StepCounter.getTotalSteps() >= 10000) TaskStatus.CAN_GET
                                                    else TaskStatus.WAITING_TODO).code
                                                } else if (id == TaskType.STEPS_20000.code) {
                                                    status = (if (StepCounter.getTotalSteps() >= 20000) TaskStatus.CAN_GET
                                                    else TaskStatus.WAITING_TODO).code
                                                }
                                            } else {
                                                status = TaskStatus.CAN_GET.code
                                            }
                                        }
                                        if (status == TaskStatus.DONE.code && id == TaskType.READ_NOVEL.code) {
                                            status = TaskStatus.DONE_ENTRY.code
                                        }
                                        taskList.add(
                                            TaskItem(
                                                TaskLookup.findTaskType(id), title, desc, iconUrl, coins,
                                                TaskLookup.findTaskStatus(status), TaskLookup.findTaskGroup(taskType),
                                                isDouble, orderIndex, buttonText
                                            )
                                        )
                                    }
                                }
                            }
                            taskList.sortWith(compareBy { it.orderIndex })
                            taskAdapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onError() {
                }
            }
        }
        call.enqueue(callback)
    }

    /**
     * Only runs with a login. Each call builds a fresh Retrofit client for PayApi, and the reply
     * goes to RewardListCallback.
     */
    fun loadWithdrawList() {
        if (!CoinStats.isLoggedIn()) return
        val days = ConfigManager.getInt("withdraw_remind_days", 3)
        Retrofit.Builder()
            .client(OkHttpClient.Builder().addInterceptor(ApiInterceptor).build())
            .baseUrl("http://api.example/")
            .build()
            .create(PayApi::class.java)
            .getCashConfig(CoinStats.token(), MacAddressProvider.INSTANCE.macAddress)
            .enqueue(RewardListCallback("getWithdrawList"))
    }

    /**
     * Single pulse animator for the main button, replaced in refreshStepDisplay and cancelled by
     * stopButtonAnimation.
     */
    private var buttonAnimator: ValueAnimator? = null

    fun stopButtonAnimation() {
        buttonAnimator?.cancel()
    }

    fun loadSignInfo() {
        if (!CoinStats.isLoggedIn()) {
            // Without a login, seven placeholder days 0 to 6 are shown with fixed amounts from 28
            // to 200, signDays is 0 and currentDay is 1.
            signInItems.clear()
            signInItems.add(CheckInfo(0, CheckState.NOT_CHECKED, 28, 11, 5, 1))
            signInItems.add(CheckInfo(1, CheckState.NOT_CHECKED, 38, 11, 5, 1))
            signInItems.add(CheckInfo(2, CheckState.NOT_CHECKED, 48, 11, 5, 1))
            signInItems.add(CheckInfo(3, CheckState.NOT_CHECKED, 58, 11, 5, 1))
            signInItems.add(CheckInfo(4, CheckState.NOT_CHECKED, 68, 11, 5, 1))
            signInItems.add(CheckInfo(5, CheckState.NOT_CHECKED, 118, 11, 5, 1))
            signInItems.add(CheckInfo(6, CheckState.NOT_CHECKED, 200, 11, 5, 1))
            signInItems.sortBy { it.day }
            signDays = 0
            val daysText = "已连续签到 " + signDays + " 天"
            val spannable = SpannableString(daysText)
            val color = activity.resources.getColor(com.priroto.walkmoney.R.color.colorPrimary)
            // The prefix before the number is six characters long, so the colour span starts at
            // index 6 and covers the digits; for example signDays 12 colours indices 6 to 8.
            spannable.setSpan(
                ForegroundColorSpan(color), 6,
                Integer.toString(signDays).length + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            currentDay = 1
            // Index currentDay is tomorrow, because today is currentDay - 1. Day 7 wraps to the
            // first item; for example currentDay 1 picks index 1, worth 38 here.
            val nextCoins = (if (currentDay == 7) signInItems[0] else signInItems[currentDay]).coins
            return
        }
        balanceApi.getSignTaskList(CoinStats.token(), MacAddressProvider.INSTANCE.macAddress)
            .enqueue(object : ApiCallback("requestSignInfo") {
                override fun onSuccess(data: Any) {
                    val json = data as? JSONObject
                    // getJSONArray, unlike the opt calls, throws when sign_info is absent.
                    val signInfo = json?.getJSONArray("sign_info")
                    if (signInfo != null) {
                        signInItems.clear()
                        for (i in 0 until signInfo.length()) {
                            val taskId = signInfo.getJSONObject(i).optInt("task_id")
                            val taskType = signInfo.getJSONObject(i).optInt("task_type")
                            val signDay = signInfo.getJSONObject(i).optInt("sign_day")
                            val isSign = signInfo.getJSONObject(i).optInt("isSign")
                            val coins = signInfo.getJSONObject(i).optInt("coins")
                            val isDouble = signInfo.getJSONObject(i).optInt("is_double")
                            signInItems.add(
                                CheckInfo(
                                    signDay,
                                    if (isSign == 0) CheckState.NOT_CHECKED else CheckState.CHECKED,
                                    coins, taskId, taskType, isDouble
                                )
                            )
                            val signLog = "signList: " + signInItems[i]
                        }
                    }
                    signInItems.sortBy { it.day }
                    signDays = json?.optInt("sign_days") ?: 0
                    currentDay = json?.optInt("current_day") ?: 1
                    // Reads today's item at current_day - 1, so current_day must be from 1 to the
                    // number of sign items, or the index throws.
                    currentDayDouble = signInItems[currentDay - 1].doubleCoinsEnable
                    todaySigned = if (signInItems[currentDay - 1].isCheck == CheckState.CHECKED) 1 else 0
                    // Adapter state 1 means signed with doubling available, 2 signed without
                    // doubling, and 0 unsigned. The unsigned case also clears signInProgress, so
                    // the trySignIn below may send a new request.
                    if (todaySigned == 1) {
                        if (currentDayDouble == 1) {
                            activityAdapter.updateSignState(1)
                        } else {
                            activityAdapter.updateSignState(2)
                        }
                    } else {
                        signInProgress = false
                        activityAdapter.updateSignState(0)
                    }
                    trySignIn()
                }

                override fun onError() {
                }
            })
    }

    // The lock stays held while the sign request is running
    private fun trySignIn() {
        // Skips entirely while the lock is held, so overlapping calls from dialogs, loads and
        // clicks return at once instead of waiting.
        if (!signLock.isLocked) {
            signLock.lock()
            if (signInItems.isNotEmpty() && currentDay > 0) {
                // Needs currentDay within the list, no red packet flow, and no earlier attempt
                // from this load. Passing these checks marks the attempt as in progress even when
                // today turns out already signed.
                if (signInItems.size >= currentDay && !redPacketShowing && !signInProgress) {
                    signInProgress = true
                    val sign = signInItems[currentDay - 1]
                    if (sign.isCheck == CheckState.NOT_CHECKED) {
                        if (!CoinStats.isLoggedIn()) {
                            signLock.unlock()
                            return
                        }
                        // Sends today's sign with double flag 0 and returns still holding the
                        // lock; CoinCollectCallback receives this fragment and today's item.
                        balanceApi.createSign(
                            CoinStats.token(), sign.taskId, sign.taskType, sign.day, 0,
                            MacAddressProvider.INSTANCE.macAddress
                        ).enqueue(CoinCollectCallback(this, sign, "sign"))
                        return
                    }
                }
            }
            // Every path that sends no request releases the lock here, or earlier at the login
            // check.
            signLock.unlock()
        }
    }

    /**
     * Starts as SHOULD_LOGIN until refreshStepDisplay or claimStepCoins sets it.
     */
    var withdrawState: WithdrawState = WithdrawState.SHOULD_LOGIN
    /**
     * A field visible to Java, so classes outside this fragment can reach the lock held by a
     * running sign request.
     */
    @JvmField val signLock = ReentrantLock()

    /**
     * One receiver per fragment instance, registered in onViewCreated and unregistered in
     * onDestroyView.
     */
    private val successReceiver = SuccessCallbackReceiver()
}
