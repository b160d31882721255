/*
 * Runs a slot-machine lucky-draw screen and keeps it in step with the server. When the view is
 * created, it asks whether the draw is open, loads a page ad and calls requestTigerInfo. That call
 * fills the chance counters, the four reward boxes and the winners ticker, then calls
 * refreshDrawButton to pick what the draw button does. A draw goes through drawTiger and
 * LuckyDrawCallback, which stops the wheel on the server's numbers and offers coin doubling behind
 * a reward video. Every server reward updates CoinStats.coins and shows a dialog, and most of
 * those dialogs call requestTigerInfo again when dismissed.
 */
package com.priroto.walkerpal.modules.tigermachine

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.ad.express.ExpressAdManager.INSTANCE as ExpressAdManager
import app.ads.pool.RewardVideoAdManager
import app.config.ConfigManager.INSTANCE as ConfigManager
import app.luckydraw.card.JoinUser
import app.luckydraw.card.JoinUserAdapter
import app.tiger.ad.LuckyDrawOpenCallback
import app.tiger.ad.RewardVideoCallback
import app.tiger.ad.TigerAdCallback
import app.tiger.alert.ChanceAlertDialog
import app.tiger.alert.TigerCoinAlertDialog as CoinsAlertDialog
import app.base.common.modules.tiger.dialog.PrizeAlertDialog
import app.base.common.modules.tiger.model.TigerBox
import app.net.api.ApiCallback
import app.net.api.SignatureInterceptor.INSTANCE as HeaderInterceptor
import app.net.api.MacAddressProvider.INSTANCE as MacAddressProvider
import app.net.api.NamedApiCallback
import app.net.api.TigerApi
import app.support.AppFlags
import app.support.ClearTopIntent
import app.support.CoinStats
import app.support.dialog.LoginPromptDialog
import com.priroto.walkerpal.R
import com.priroto.walkerpal.WPApplication
import com.priroto.walkerpal.common.view.VerticalScrollTextView
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity
import com.priroto.walkerpal.modules.tigermachine.wheel.SlotMachineView
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import unnamed.LoginPromptAction as DialogClickListener

/**
 * The companion functions give callback classes outside this fragment access to its private
 * activity and its request methods.
 */
class TigerMachineFragment : Fragment() {

    /**
     * Set in onAttach and used as the context for toasts and dialogs, so any callback that touches
     * it needs the fragment to have been attached first.
     */
    private lateinit var activity: Activity
    @JvmField
    var luckyDrawOpen: Boolean = false
    /**
     * Free draws left, from total_number. A value above zero makes the draw button start a draw
     * directly.
     */
    var totalChances: Int = 0
    var firstPrizeCoin: Int = 0
    /**
     * From is_watch_video. When both this and totalChances are zero or less, refreshDrawButton
     * shows the waiting image and removes the click listener.
     */
    var isWatchVideo: Int = 0
    /**
     * Draws still needed before the next box, shown in the openBoxLeft text.
     */
    var diffNumber: Int = 0
    /**
     * Number of draws one video earns, printed on the watch-video button label.
     */
    var videoChanceRate: Int = 0
    /**
     * Keeps the winners ticker from being set up twice for the same view; onDestroyView stops the
     * ticker and sets this back to false.
     */
    var scrollStarted: Boolean = false


    /**
     * Handles the drawTiger response: it stores the draw id, rolls the wheel to the server's
     * result and, once the roll ends, shows the prize.
     */
    inner class LuckyDrawCallback : ApiCallback {
        constructor(tag: String?) : super(tag) {}

        override fun onBusinessError(errMsg: String, errCode: Int) {
            // Business errors from the draw reach the user as a long toast, and the wheel does not
            // roll.
            Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show()
        }

        override fun onError() {
            if (AppFlags.flag)
                Log.i("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() onNoData()")
        }

        override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
            super.onFailure(call, throwable)
            val message = "LuckyDrawFragment requestIsLuckyDrawOpen() onFailure() throwable = " + throwable.message
            if (AppFlags.flag)
                Log.i("WMLog", message)
        }

        /**
         * winning_number holds three values joined by "-". Only the first three parts are read,
         * and each one is mapped with toWheelIndex. For example, "15-5-0" gives reel indexes 2, 0
         * and 3.
         */
        override fun onSuccess(data: Any) {
            (data as? JSONObject)?.also { jsonObject ->
                drawId = jsonObject.optString("draw_id")
                val drawNumbers = jsonObject.optString("winning_number")
                val coins = jsonObject.optInt("coins")
                // optInt gives 0 when the field is missing, so the stored coin total changes only
                // on a positive value.
                if (coins > 0) {
                    CoinStats.coins = coins
                }
                val numbers = drawNumbers.split("-")
                val numValue1 = numbers[0].toInt()
                val n1: Int = toWheelIndex(numValue1)
                val numValue2 = numbers[1].toInt()
                val n2: Int = toWheelIndex(numValue2)
                val numValue3 = numbers[2].toInt()
                val n3: Int = toWheelIndex(numValue3)
                // The result is set before startRoll so that the reels come to rest on the
                // server's numbers.
                requireView().findViewById<SlotMachineView>(R.id.smView).apply {
                    setResult(n1, n2, n3)
                }.startRoll()
                // Runs when the roll finishes. It opens the prize dialog with level, coin and
                // is_double, and it refreshes the machine info at the same moment to update the
                // remaining chances.
                requireView().findViewById<SlotMachineView>(R.id.smView).setOnScrollListener(object : SlotMachineView.OnScrollEndListener {
                    override fun onScrollEnd() {
                        val dialog: PrizeAlertDialog = PrizeAlertDialog(activity,
                            jsonObject.optInt("level"), jsonObject.optInt("coin"), jsonObject.optInt("is_double"))
                        // Closing the prize dialog does not double the coins at once. It loads a
                        // reward video and passes requestDrawCoins along as the pending call.
                        dialog.onClose = { runAfterAd(this@TigerMachineFragment, { requestDrawCoins() }, "tiger") }
                        dialog.setOwnerActivity(activity)
                        dialog.show()
                        requestTigerInfo()
                    }
                })
            }
        }
    }

    private val pendingCalls = mutableListOf<JoinUser>()

    /**
     * The adapter is built over pendingCalls.
     */
    private val joinUserAdapter = JoinUserAdapter(pendingCalls)

    /**
     * 看视频增加抽奖次数
     */
    fun requestIsLuckyDrawOpen() {
        // Asks the server to grant draws for a watched video. It does nothing when logged out,
        // because the request needs the login token.
        if (!CoinStats.loginState.isLoggedIn()) {
            return
        }

        val macAddr = MacAddressProvider.getMacAddress()
        // Sends the token and the MAC address to watchTigerVideo. The callback tag is
        // "doubleCoins", the same tag requestDrawCoins uses.
        api.watchTigerVideo(CoinStats.loginState.token(), macAddr).enqueue(object : ApiCallback("doubleCoins") {
            override fun onError() {
                if (AppFlags.flag)
                    Log.i("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() onNoData()")
            }

            override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                super.onFailure(call, throwable)
                val message = "LuckyDrawFragment requestIsLuckyDrawOpen() onFailure() throwable = " + throwable.message
                if (AppFlags.flag)
                    Log.i("WMLog", message)
            }

            override fun onSuccess(data: Any) {
                (data as? JSONObject)?.also toObject@ { jsonObject ->
                    var chanceNum = jsonObject.optInt("incr_number")
                    val coinsTotal = jsonObject.optInt("coins")
                    if (coinsTotal > 0) {
                        CoinStats.coins = coinsTotal
                    }

                    var dialog = ChanceAlertDialog(activity, chanceNum)
                    dialog.setOwnerActivity(activity)
                    dialog.setOnDismissListener {
                        this@TigerMachineFragment.requestTigerInfo()
                    }
                    dialog.show()
                }

                // This runs for every success, even when the data is not a JSONObject. After a
                // granted chance, the info is therefore loaded once here and again when the dialog
                // is dismissed.
                requestTigerInfo()
            }
        })
    }

    /**
     * Empty until a draw succeeds; requestDrawCoins sends whatever value is stored here.
     */
    private  var drawId = ""

    /**
     * Picks the draw button's state from the login state, totalChances and isWatchVideo. Logged
     * out, it shows the login prompt right away instead of binding a listener. With no chances and
     * no video option, the button is idle. Otherwise it either draws at once or asks for a video.
     */
    fun refreshDrawButton() {
        if (!CoinStats.loginState.isLoggedIn()) {
            val context: Context = activity

            // When login_prompt_enable is 1, a prompt dialog is shown, with DialogClickListener
            // codes 0 for confirm and 1 for cancel. Any other value opens LoginPathChooseActivity
            // directly with notSplashLogin set. startLuckyDraw and onViewCreated repeat the same
            // block.
            if (ConfigManager.getInt("login_prompt_enable", 0) == 1) {
                MobclickAgent.onEvent(context, "LoginPrompt", "Pageview")
                LoginPromptDialog(context, "需要登录\n登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.", "登录", "取消").apply {
                    onConfirm = DialogClickListener(0, context)
                    onCancel = DialogClickListener(1, context)
                }.show()
            } else {
                context.startActivity(ClearTopIntent(context,
                        LoginPathChooseActivity::class.java)
                        .putExtra("notSplashLogin", true))
            }
        } else if (isWatchVideo <= 0 && totalChances <= 0) {
            // Example: isWatchVideo = 0 and totalChances = 0 leave the button showing the wait
            // image with no listener and the count row hidden.
            requireView().findViewById<ImageView>(R.id.drawBtn).setImageResource(com.priroto.walkmoney.R.drawable.slot_machine_lucky_draw_wait)
            requireView().findViewById<LinearLayout>(R.id.drawCountLayout).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.drawBtn).setOnClickListener(null)
        } else {
            val listener: View.OnClickListener
            // Free chances come before the video option: totalChances = 2 with isWatchVideo = 1
            // still draws at once.
            if (totalChances > 0) {
                requireView().findViewById<ImageView>(R.id.drawBtn).setImageResource(com.priroto.walkmoney.R.drawable.tiger_draw_btn_bg)
                requireView().findViewById<LinearLayout>(R.id.drawCountLayout).visibility = View.INVISIBLE
                listener = View.OnClickListener {
                    startLuckyDraw()
                    MobclickAgent.onEvent(WPApplication.context, "Tiger", "LuckyDrawImmediate")
                }
            } else {
                // This event is logged each time a refresh lands in this branch, not when the
                // button is tapped.
                MobclickAgent.onEvent(WPApplication.context, "Tiger", "LuckyDrawWatchVideo")
                requireView().findViewById<ImageView>(R.id.drawBtn).setImageResource(com.priroto.walkmoney.R.drawable.slot_machine_lucky_draw_noword)
                // With videoChanceRate = 3, the label reads "3次抽奖".
                requireView().findViewById<TextView>(R.id.drawCountTv).apply { text = "" + videoChanceRate + "次抽奖" }
                requireView().findViewById<LinearLayout>(R.id.drawCountLayout).visibility = View.VISIBLE
                listener = View.OnClickListener {
                    // A tap loads a reward video and hands over requestIsLuckyDrawOpen as the call
                    // to run after it.
                    runAfterAd(this@TigerMachineFragment, { requestIsLuckyDrawOpen() }, "Tiger")
                }
            }
            // A single listener is set at the end of the branch, replacing whatever earlier
            // refreshes bound.
            requireView().findViewById<ImageView>(R.id.drawBtn).setOnClickListener(listener)
        }
    }


    /**
     * 金币翻倍
     */
    fun requestDrawCoins() {
        // Asks the server to double the last prize. It needs a login and uses the drawId saved by
        // LuckyDrawCallback.
        if (!CoinStats.loginState.isLoggedIn()) {
            return
        }

        val macAddr = MacAddressProvider.getMacAddress()
        // The doubling request carries the token, the draw id and the MAC address.
        api.doubleTigerCoin(CoinStats.loginState.token(), drawId, macAddr).enqueue(object : ApiCallback("doubleCoins") {
            override fun onError() {
                if (AppFlags.flag)
                    Log.i("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() onNoData()")
            }

            override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                super.onFailure(call, throwable)
                val message = "LuckyDrawFragment requestIsLuckyDrawOpen() onFailure() throwable = " + throwable.message
                if (AppFlags.flag)
                    Log.i("WMLog", message)
            }

            override fun onSuccess(data: Any) {
                (data as? JSONObject)?.also toObject@ { jsonObject ->
                    val incrCoins = jsonObject.optInt("incr_coins")
                    val coinsTotal = jsonObject.optInt("coins")
                    if (coinsTotal > 0) {
                        CoinStats.coins = coinsTotal
                    }

                    var dialog = CoinsAlertDialog(activity, incrCoins)

                    dialog.setOwnerActivity(activity)
                    // Dismissing the coin dialog reloads the machine info so that the counters and
                    // boxes match the server.
                    dialog.setOnDismissListener {
                        this@TigerMachineFragment.requestTigerInfo()
                    }
                    dialog.show()
                }
            }
        })
    }

    /**
     * 大马戏机器相关的数据
     */
    fun requestTigerInfo() {
        // Loads the machine state without checking login first, so it also runs while logged out
        // with whatever token the login state returns.
        val macAddr = MacAddressProvider.getMacAddress()
        api.getTigerInfo(CoinStats.loginState.token(), macAddr).enqueue(object : NamedApiCallback("tigerInfo") {
            override fun onBusinessError(errMsg: String, errCode: Int) {
                // Errors are shown only to logged-in users, so a logged-out page load fails
                // without a toast.
                if (CoinStats.loginState.isLoggedIn()) {
                    Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show()
                }
            }

            // Both this override and onResponse only hand off to the base class.
            override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                super.onFailure(call, throwable)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                super.onResponse(call, response)
            }

            override fun onSuccess(data: Any) {
                (data as? JSONObject)?.also toObject@ { jsonObject ->
                    val giveNumber = jsonObject.optInt("give_number")
                    // Each field is stored before refreshDrawButton runs, because that method
                    // reads them.
                    totalChances = jsonObject.optInt("total_number")
                    requireView().findViewById<TextView>(R.id.textViewCountLeft).apply { text = "还有" + totalChances + "次免费抽奖机会" }

                    firstPrizeCoin = jsonObject.optInt("first_prize_coin")
                    // The rules text puts the current first-prize coin amount into its fourth
                    // item.
                    requireView().findViewById<TextView>(R.id.rule_desc1_4).apply { text = "1、 每天6:00-23:00，每个整点时段，用户进到活动有机会获得免费抽奖机会；\n2、 同时用户还可以通过观看视频获得免费抽奖机会；\n3、 抽奖机会不能累积到下个整点时段使用；\n4、 幸运大奖 - 当抽中3个运动图案时，则代表您抽中了" + firstPrizeCoin + "金币大奖，如：" }
                    requireView().findViewById<TextView>(R.id.firstPrizeCoinDesc).apply { text = "" + firstPrizeCoin + "金币" }

                    isWatchVideo = jsonObject.optInt("is_watch_video")
                    diffNumber = jsonObject.optInt("diff_number")
                    videoChanceRate = jsonObject.optInt("video_chance_rate")
                    requireView().findViewById<TextView>(R.id.openBoxLeft).apply { text = "再抽" + diffNumber + "次可以领取奖励" }
                    // Runs after totalChances, isWatchVideo and videoChanceRate are all updated;
                    // moving it higher would decide the button from stale values.
                    refreshDrawButton()

                    // This dialog has no dismiss listener, so showing it does not trigger another
                    // info request.
                    if (giveNumber > 0) {
                        val dialog = ChanceAlertDialog(activity, giveNumber)
                        dialog.setOwnerActivity(activity)
                        dialog.show()
                    }

                    // The boxes are rebuilt from box_list, and the four box views are then bound
                    // to the first four entries by position.
                    jsonObject.optJSONArray("box_list")?.let {
                        // Clearing first keeps repeated refreshes from adding the same boxes
                        // again.
                        boxes.clear()
                        val listLength = it.length()
                        for (i in 0 until listLength) {
                            val boxId = it.getJSONObject(i).optInt("id")
                            val boxNumber = it.getJSONObject(i).optInt("number")
                            val boxCoin = it.getJSONObject(i).optInt("coin")
                            val boxStatus = it.getJSONObject(i).optInt("status")
                            boxes.add(TigerBox(boxId,boxNumber,boxCoin,boxStatus))
                        }
                        requireView().findViewById<TextView>(R.id.boxText1).apply { text = "+" + boxes[0].coin + "金币" }
                        requireView().findViewById<TextView>(R.id.boxText2).apply { text = "+" + boxes[1].coin + "金币" }
                        requireView().findViewById<TextView>(R.id.boxText3).apply { text = "+" + boxes[2].coin + "金币" }
                        requireView().findViewById<TextView>(R.id.boxText4).apply { text = "+" + boxes[3].coin + "金币" }
                        requireView().findViewById<TextView>(R.id.boxDes1).apply { text = "" + boxes[0].number + '次' }
                        requireView().findViewById<TextView>(R.id.boxDes2).apply { text = "" + boxes[1].number + '次' }
                        requireView().findViewById<TextView>(R.id.boxDes3).apply { text = "" + boxes[2].number + '次' }
                        requireView().findViewById<TextView>(R.id.boxDes4).apply { text = "" + boxes[3].number + '次' }

                        // The same params object is changed by each box block below, so the width
                        // set by the last box with status 1 or 2 is the one that stays.
                        val params: FrameLayout.LayoutParams = requireView().findViewById<View>(R.id.boxProgress).layoutParams as FrameLayout.LayoutParams
                        // The full progress width is the screen width minus 40dp. Example: a
                        // 1080px screen at density 3 gives 1080 − 120 = 960px, so the steps are
                        // 240, 480, 720 and 960.
                        val boxProgressWidth: Float = WPApplication.context.resources.displayMetrics.widthPixels.toFloat() -
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, WPApplication.context.resources.displayMetrics)
                        // Status 1 means ready to open and clickable, 2 means already opened and
                        // tapping gives a toast, and 3 means not yet reachable, with no listener
                        // and no change to the progress width. Example: statuses 2, 1, 3, 3 end
                        // with the width at half, 480px on the screen above.
                        when (boxes[0].status) {
                            1 -> {
                                requireView().findViewById<ImageView>(R.id.box1).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_unopen)
                                params.width = boxProgressWidth.toInt() / 4
                                requireView().findViewById<View>(R.id.boxProgress).layoutParams = params
                                // Tapping swaps in the open image and drops the listener at once,
                                // so a second tap cannot send a second request before the server
                                // replies; the refresh after the reward dialog rebinds the box
                                // from its server status.
                                requireView().findViewById<ImageView>(R.id.box1).setOnClickListener {
                                    openBox(boxes[0].id)
                                    requireView().findViewById<ImageView>(R.id.box1).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_open)
                                    requireView().findViewById<ImageView>(R.id.box1).setOnClickListener(null)
                                }
                            }
                            2 -> {
                                requireView().findViewById<ImageView>(R.id.box1).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_open)
                                requireView().findViewById<ImageView>(R.id.box1).setOnClickListener({
                                    Toast.makeText(activity, "宝箱已经开过啦~", Toast.LENGTH_SHORT).show()
                                })
                                params.width = boxProgressWidth.toInt() / 4
                                requireView().findViewById<View>(R.id.boxProgress).layoutParams = params
                            }
                            3 -> {
                                requireView().findViewById<ImageView>(R.id.box1).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_unable)
                                requireView().findViewById<ImageView>(R.id.box1).setOnClickListener(null)
                            }
                        }

                        when (boxes[1].status) {
                            1 -> {
                                requireView().findViewById<ImageView>(R.id.box2).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_unopen)
                                params.width = boxProgressWidth.toInt() / 2
                                requireView().findViewById<View>(R.id.boxProgress).layoutParams = params
                                requireView().findViewById<ImageView>(R.id.box2).setOnClickListener {
                                    openBox(boxes[1].id)
                                    requireView().findViewById<ImageView>(R.id.box2).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_open)
                                    requireView().findViewById<ImageView>(R.id.box2).setOnClickListener(null)
                                }
                            }
                            2 -> {
                                requireView().findViewById<ImageView>(R.id.box2).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_open)
                                requireView().findViewById<ImageView>(R.id.box2).setOnClickListener({
                                    Toast.makeText(activity, "宝箱已经开过啦~", Toast.LENGTH_SHORT).show()
                                })
                                params.width = boxProgressWidth.toInt() / 2
                                requireView().findViewById<View>(R.id.boxProgress).layoutParams = params
                            }
                            3 -> {
                                requireView().findViewById<ImageView>(R.id.box2).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_unable)
                                requireView().findViewById<ImageView>(R.id.box2).setOnClickListener(null)
                            }
                        }

                        when (boxes[2].status) {
                            1 -> {
                                requireView().findViewById<ImageView>(R.id.box3).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_unopen)
                                // Integer division comes first: 960 / 4 * 3 = 720.
                                params.width = boxProgressWidth.toInt() / 4 * 3
                                requireView().findViewById<View>(R.id.boxProgress).layoutParams = params
                                requireView().findViewById<ImageView>(R.id.box3).setOnClickListener {
                                    openBox(boxes[2].id)
                                    requireView().findViewById<ImageView>(R.id.box3).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_open)
                                    requireView().findViewById<ImageView>(R.id.box3).setOnClickListener(null)
                                }
                            }
                            2 -> {
                                requireView().findViewById<ImageView>(R.id.box3).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_open)
                                requireView().findViewById<ImageView>(R.id.box3).setOnClickListener({
                                    Toast.makeText(activity, "宝箱已经开过啦~", Toast.LENGTH_SHORT).show()
                                })
                                params.width = boxProgressWidth.toInt() / 4 * 3
                                requireView().findViewById<View>(R.id.boxProgress).layoutParams = params
                            }
                            3 -> {
                                requireView().findViewById<ImageView>(R.id.box3).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_unable)
                                requireView().findViewById<ImageView>(R.id.box3).setOnClickListener(null)
                            }
                        }

                        when (boxes[3].status) {
                            1 -> {
                                requireView().findViewById<ImageView>(R.id.box4).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_unopen)
                                params.width = boxProgressWidth.toInt()
                                requireView().findViewById<View>(R.id.boxProgress).layoutParams = params
                                requireView().findViewById<ImageView>(R.id.box4).setOnClickListener {
                                    openBox(boxes[3].id)
                                    requireView().findViewById<ImageView>(R.id.box4).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_open)
                                    requireView().findViewById<ImageView>(R.id.box4).setOnClickListener(null)
                                }
                            }
                            2 -> {
                                requireView().findViewById<ImageView>(R.id.box4).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_open)
                                requireView().findViewById<ImageView>(R.id.box4).setOnClickListener({
                                    Toast.makeText(activity, "宝箱已经开过啦~", Toast.LENGTH_SHORT).show()
                                })
                                params.width = boxProgressWidth.toInt()
                                requireView().findViewById<View>(R.id.boxProgress).layoutParams = params
                            }
                            3 -> {
                                requireView().findViewById<ImageView>(R.id.box4).setImageResource(com.priroto.walkmoney.R.drawable.tiger_box_unable)
                                requireView().findViewById<ImageView>(R.id.box4).setOnClickListener(null)
                            }
                        }
                    }
                    // Each winner line is built as name, time, "抽中了", coin and "金币", in that
                    // order.
                    jsonObject.optJSONArray("user_list")?.let {
                        // The list is refilled in place, but setTextList is only called on the
                        // first pass for each view.
                        userMessages.clear()
                        val listLength = it.length()
                        for (i in 0 until listLength) {
                            val uName = it.getJSONObject(i).optString("name")
                            val uCoin = it.getJSONObject(i).optString("coin")
                            val uTime = it.getJSONObject(i).optString("draw_time")
                            val uMsg = uName + " " + uTime + " " + "抽中了" + uCoin + "金币"
                            userMessages.add(uMsg)
                        }
                        // The ticker's timing and style are set up and auto-scroll is started only
                        // once per view; later refreshes just refill the list.
                        if (!scrollStarted) {
                            requireView().findViewById<VerticalScrollTextView>(R.id.textSwicher).apply {
                                // 设置动画执行的时间，单位毫秒
                                setAnimTime(300)
                                setTextStyle(14f, 0, com.priroto.walkmoney.R.color.tiger_users_reward_info)
                                // 设置每次切换的时间间隔，单位毫秒
                                setTextStillTime(3000)
                                // 设置文本集合
                                setTextList(userMessages)
                            }.also { it.startAutoScroll() }
                            scrollStarted = true
                        }
                    }
                }
            }
        })
    }

    /**
     * Starts a draw. Logged out, it shows the same login prompt or login screen as
     * refreshDrawButton and returns without calling the server.
     */
    fun startLuckyDraw() {
        if (!CoinStats.loginState.isLoggedIn()) {
            val context: Context = activity

            if (ConfigManager.getInt("login_prompt_enable", 0) == 1) {
                MobclickAgent.onEvent(context, "LoginPrompt", "Pageview")
                LoginPromptDialog(context, "需要登录\n登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.", "登录", "取消").apply {
                    onConfirm = DialogClickListener(0, context)
                    onCancel = DialogClickListener(1, context)
                }.show()
            } else {
                context.startActivity(ClearTopIntent(context,
                        LoginPathChooseActivity::class.java)
                        .putExtra("notSplashLogin", true))
            }
            return
        }
        val macAddr = MacAddressProvider.getMacAddress()
        // The draw result is handled by LuckyDrawCallback, which uses this fragment's view and
        // activity.
        api.drawTiger(CoinStats.loginState.token(), macAddr).enqueue(LuckyDrawCallback("tigerLuckyDraw"))
    }

    /**
     * Loads a reward video whose placement key depends on how long ago the app was first launched,
     * and hands pendingCall to RewardVideoCallback. This method never calls pendingCall itself.
     */
    fun loadVideoAd3(pendingCall: () -> Unit) {
        if (AppFlags.flag)
            Log.i("WMLog", "loadVideoAd()")

        Toast.makeText(activity, "加载中，请稍等", Toast.LENGTH_LONG).show()

        val mmkvManager = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
        // When the first-launch key is missing, the default is the current time, so the age is 0
        // and the user counts as new.
        val firstLaunchAppTime = mmkvManager.getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())

        val newUserDaysCount = ConfigManager.getInt("new_user_days_count", 7)
        val middleUserDaysCount = ConfigManager.getInt("middle_user_days_count", 14)
        // With the default 7 days, the new-user limit is 7 × 86,400,000 = 604,800,000 ms. A first
        // launch 10 days ago falls under the 14-day middle limit and gives "MiddleUser".
        val commonStr =
                if (System.currentTimeMillis() - firstLaunchAppTime <=
                        newUserDaysCount * 24 * 60 * 60 * 1000L) {
                    "NewUser"
                } else if (System.currentTimeMillis() - firstLaunchAppTime <=
                        middleUserDaysCount * 24 * 60 * 60 * 1000L) {
                    "MiddleUser"
                } else {
                    "OldUser"
                }
        val appKey = when (commonStr) {
            "NewUser" -> "AD_PLACEMENT_REWARD_VIDEO_NEW"
            "MiddleUser" -> "AD_PLACEMENT_REWARD_VIDEO_MIDDLE"
            "OldUser" -> "AD_PLACEMENT_REWARD_VIDEO_OLD"
            else -> "AD_PLACEMENT_REWARD_VIDEO_OLD"
        }

        // The ad-chance event is logged before the load starts, whatever the load's outcome.
        MobclickAgent.onEvent(activity, "RewardVideoAd", "AdChance")
        RewardVideoAdManager.INSTANCE.loadAd(appKey,
                RewardVideoCallback(this, pendingCall),
                activity)
    }

    /**
     * 大马戏领取宝箱
     */
    fun openBox(boxId:Int) {
        // Claims one reward box by id. It needs a login and does nothing otherwise.
        if (!CoinStats.loginState.isLoggedIn()) {
            return
        }
        val context = WPApplication.context
        MobclickAgent.onEvent(context, "Tiger", "BoxOpen")
        val macAddr = MacAddressProvider.getMacAddress()
        // Errors from the box claim are shown as toasts; the box image has already been switched
        // to open by the click handler.
        api.openTigerBox(CoinStats.loginState.token(), boxId, macAddr).enqueue(object : ApiCallback("getBoxReward") {
            override fun onBusinessError(errMsg: String, errCode: Int) {
                    Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show()
            }

            override fun onError() {
                if (AppFlags.flag)
                    Log.i("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() onNoData()")
            }

            override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                super.onFailure(call, throwable)
                val message = "LuckyDrawFragment requestIsLuckyDrawOpen() onFailure() throwable = " + throwable.message
                if (AppFlags.flag)
                    Log.i("WMLog", message)
            }

            override fun onSuccess(data: Any) {
                (data as? JSONObject)?.also toObject@ { jsonObject ->
                    val incrCoins = jsonObject.optInt("incr_coins")
                    val coinsTotal = jsonObject.optInt("coins")
                    if (coinsTotal > 0) {
                        CoinStats.coins = coinsTotal
                    }

                    val dialog = CoinsAlertDialog(activity, incrCoins)

                    dialog.setOwnerActivity(activity)
                    dialog.setOnDismissListener {
                        this@TigerMachineFragment.requestTigerInfo()
                    }
                    dialog.show()
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an Activity, since the context is cast directly.
        activity = context as Activity
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // The layout is inflated from the walkmoney R class, while view ids come from this app's
        // R.
        val inflate = layoutInflater.inflate(com.priroto.walkmoney.R.layout.fragment_slot_machine, viewGroup, false)
        val context = WPApplication.context
        MobclickAgent.onEvent(context, "Tiger", "PageView")
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Whether the draw is open is only asked for a logged-in user; LuckyDrawOpenCallback gets
        // this fragment so it can update it.
        if (CoinStats.loginState.isLoggedIn()) {
            if (AppFlags.flag)
                Log.i("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() Start")
            api.toggleTiger(CoinStats.loginState.token(), MacAddressProvider.getMacAddress()).enqueue(LuckyDrawOpenCallback(this, "isLuckyDrawOpen"))
        }

        // The light drawable in the layout must be an AnimationDrawable for this cast to succeed.
        val lightAnim = requireView().findViewById<ImageView>(R.id.machineLight).drawable as AnimationDrawable
        lightAnim.start()

        // Machine info is loaded on every view creation, logged in or not.
        requestTigerInfo()



        // Uses the same new, middle and old split as loadVideoAd3, but picks page-ad placement
        // keys.
        val mmkvManager2 = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
        val firstLauncherTime = mmkvManager2.getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
        val newUserDaysCount = ConfigManager.getInt("new_user_days_count", 7)
        val middleUserDaysCount = ConfigManager.getInt("middle_user_days_count", 14)
        val commonStr =
                if (System.currentTimeMillis() - firstLauncherTime <=
                        newUserDaysCount * 24 * 60 * 60 * 1000L) {
                    "NewUser"
                } else if (System.currentTimeMillis() - firstLauncherTime <=
                        middleUserDaysCount * 24 * 60 * 60 * 1000L) {
                    "MiddleUser"
                } else {
                    "OldUser"
                }
        val appKey = when (commonStr) {
            "NewUser" -> "AD_PLACEMENT_TIGER_PAGE_NEW"
            "MiddleUser" -> "AD_PLACEMENT_TIGER_PAGE_MIDDLE"
            "OldUser" -> "AD_PLACEMENT_TIGER_PAGE_OLD"
            else -> "AD_PLACEMENT_TIGER_PAGE_OLD"
        }

        MobclickAgent.onEvent(activity, "TigerAd",
                "AdChance")
        // TigerAdCallback gets this fragment, so it can reach the view through the companion
        // bridge and _$_findCachedViewById.
        ExpressAdManager.loadAd2(appKey,
                TigerAdCallback(this), activity)

        // A logged-out user gets a draw button that opens the login prompt or screen on tap.
        if (!CoinStats.loginState.isLoggedIn()) {
            requireView().findViewById<ImageView>(R.id.drawBtn).setOnClickListener({
                val context: Context = activity

                if (ConfigManager.getInt("login_prompt_enable", 0) == 1) {
                    MobclickAgent.onEvent(context, "LoginPrompt", "Pageview")
                    LoginPromptDialog(context, "需要登录\n登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.", "登录", "取消").apply {
                        onConfirm = DialogClickListener(0, context)
                        onCancel = DialogClickListener(1, context)
                    }.show()
                } else {
                    context.startActivity(ClearTopIntent(context,
                            LoginPathChooseActivity::class.java)
                            .putExtra("notSplashLogin", true))
                }
            })
        }
    }

    /**
     * 大马戏转盘数据格式转换
     */
    fun toWheelIndex(numValue: Int):Int {

        // Maps a server draw value to a reel index: 15 → 2, 10 → 1, 5 → 0, 0 → 3. Any other value
        // also gives 0, the same index as 5.
        var value: Int
        when (numValue) {
            15 -> value = 2
            10 -> value = 1
            5 -> value = 0
            0 -> value = 3
            else -> value = 0
        }
        return value
    }

    override fun onDestroyView() {
        // The ticker is stopped before super.onDestroyView, while requireView still returns the
        // view. Resetting the flag lets the next view start its own ticker.
        if (scrollStarted) {
            requireView().findViewById<VerticalScrollTextView>(R.id.textSwicher).stopAutoScroll()
            scrollStarted = false
        }

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        if (userVisibleHint) {
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /** The view with this id in the fragment's view, or null once the view is gone (the ad callbacks use it). */
    fun `_$_findCachedViewById`(id: Int): View? = view?.findViewById(id)

    companion object {
        /** The activity stored in onAttach (the Java callbacks use it). */
        @JvmStatic
        fun getHostActivity(tigerMachineFragment: TigerMachineFragment): Activity = tigerMachineFragment.activity

        @JvmStatic
        fun runDrawCoins(tigerMachineFragment: TigerMachineFragment) {
            tigerMachineFragment.requestDrawCoins()
        }

        @JvmStatic
        fun runTigerInfo(tigerMachineFragment: TigerMachineFragment) {
            tigerMachineFragment.requestTigerInfo()
        }

        @JvmStatic
        fun runLuckyDraw(tigerMachineFragment: TigerMachineFragment) {
            tigerMachineFragment.startLuckyDraw()
        }

        // Always loads a reward video, with pendingCall passed on to loadVideoAd3.
        @JvmStatic
        fun runAfterAd(tigerMachineFragment: TigerMachineFragment, pendingCall: () -> Unit, tag: String) {
            tigerMachineFragment.loadVideoAd3(pendingCall)
        }

        // Calls requestIsLuckyDrawOpen, which requests the extra chances for a watched video.
        @JvmStatic
        fun runDoubleCoins(tigerMachineFragment: TigerMachineFragment) {
            tigerMachineFragment.requestIsLuckyDrawOpen()
        }

        // Switches between the lucky-draw content and the not-open layout. When the fragment has
        // no view, or the view lacks layoutWhenNotOpen, nothing changes.
        @JvmStatic
        fun updateLuckyDrawLayout(tigerMachineFragment: TigerMachineFragment) {
            // The view null check comes before requireView so that a callback arriving after the
            // view is destroyed does nothing.
            if (tigerMachineFragment.luckyDrawOpen
                    && (tigerMachineFragment.view?.findViewById<RelativeLayout>
                    (R.id.layoutWhenNotOpen) != null)) {
                var layoutWhenNotOpen: RelativeLayout = tigerMachineFragment.requireView().findViewById(R.id.layoutWhenNotOpen)
                layoutWhenNotOpen.visibility = View.GONE

                var luckyDrawLayout = tigerMachineFragment.requireView().findViewById<LinearLayout>(R.id.viewGroupLuckyDrawContent)
                luckyDrawLayout.visibility = View.VISIBLE
            } else if (tigerMachineFragment.view?.findViewById<RelativeLayout>
                    (R.id.layoutWhenNotOpen) != null) {
                var layoutWhenNotOpen: RelativeLayout = tigerMachineFragment.requireView().findViewById(R.id.layoutWhenNotOpen)
                layoutWhenNotOpen.visibility = View.VISIBLE

                var luckyDrawLayout = tigerMachineFragment.requireView().findViewById<LinearLayout>(R.id.viewGroupLuckyDrawContent)
                luckyDrawLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Filled from box_list on each info refresh and indexed 0 to 3 by the box views and their
     * click handlers.
     */
    private val boxes: MutableList<TigerBox> = mutableListOf<TigerBox>()
    /**
     * Filled from user_list; the ticker is given this list the first time it starts for a view.
     */
    private val userMessages: MutableList<String> = mutableListOf<String>()

    /**
     * Each fragment builds its own Retrofit client, and every TigerApi call passes through
     * HeaderInterceptor on OkHttp.
     */
    private val api = Retrofit.Builder().apply {
        baseUrl("https://api.server.example/")
        client(OkHttpClient.Builder()
                .addInterceptor(HeaderInterceptor)
                .build())
    }.build().create(TigerApi::class.java)
}
