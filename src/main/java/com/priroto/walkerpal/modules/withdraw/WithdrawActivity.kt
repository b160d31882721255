/*
 * Lets the user pick one cash amount and withdraw it. onCreate sets up the toolbar, the
 * withdraw-record link and the three-column grid, then starts two independent requests:
 * loadWithdrawList rebuilds the option list from the pay service, and refreshCoins stores the
 * balance and rate in CoinStats and shows the balance. Tapping a cell marks only that option as
 * selected. withdraw sends the selected amount, disables the button and leaves the reply to
 * WithdrawCallback. The companion's @JvmStatic helpers give Java code a way to toggle the button
 * and show a LoginPromptDialog on this screen.
 */
package com.priroto.walkerpal.modules.withdraw

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.api.ApiCallback
import app.net.api.MacAddressProvider
import app.net.api.NamedApiCallback
import app.net.api.PayApi
import app.net.api.SignatureInterceptor
import app.net.api.TaskApi
import app.support.CardClickListener
import app.support.ClearTopIntent
import app.support.CoinStats
import app.support.dialog.LoginPromptDialog
import app.walk.BaseActivity
import app.withdraw.WithdrawAdapter
import app.withdraw.WithdrawCallback
import app.withdraw.WithdrawData
import com.priroto.walkmoney.R
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit

/**
 * The withdraw screen: the server's cash options in a three-column grid, the coin balance, and the
 * withdraw button that sends the chosen option; WithdrawCallback handles the answer.
 */
class WithdrawActivity : BaseActivity() {
    /**
     * The adapter's backing list, changed in place and never replaced, so the adapter sees each
     * change after notifyDataSetChanged.
     */
    private val options = mutableListOf<WithdrawData>()
    /**
     * Assigned in onCreate before either request starts, so both reply handlers can use it.
     */
    private lateinit var adapter: WithdrawAdapter

    /**
     * One client serves both Retrofit instances, so requests to both services pass through
     * SignatureInterceptor.
     */
    private val client = OkHttpClient.Builder().addInterceptor(SignatureInterceptor.INSTANCE).build()
    private val payApi: PayApi = Retrofit.Builder().client(client).baseUrl("https://api.service.example/").build().create(PayApi::class.java)
    private val taskApi: TaskApi = Retrofit.Builder().client(client).baseUrl("http://api.example/").build().create(TaskApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbarTitle).text = "提现"
        findViewById<TextView>(R.id.withdrawRecordTextView).setOnClickListener {
            startActivity(ClearTopIntent(this, WithdrawRecordActivity::class.java))
        }
        adapter = WithdrawAdapter(options, resources.displayMetrics.widthPixels)
        adapter.listener = object : CardClickListener {
            // One option at a time is chosen.
            override fun onItemClick(position: Int) {
                // For example, tapping position 2 sets selected on index 2 and clears it on all
                // others; every cell is redrawn because the old and the new choice can both
                // change.
                options.forEachIndexed { index, option -> option.selected = index == position }
                adapter.notifyDataSetChanged()
            }
        }
        val grid = findViewById<RecyclerView>(R.id.withdrawMoneyGrid)
        grid.layoutManager = GridLayoutManager(this, 3)
        grid.adapter = adapter
        findViewById<Button>(R.id.withdrawButton).setOnClickListener { withdraw() }
        // The two requests are asynchronous, and either may answer first; each one refreshes the
        // grid itself.
        loadWithdrawList()
        refreshCoins(this)
    }

    private fun withdraw() {
        // The click listener keeps at most one option selected, so the first selected one is the
        // user's choice.
        val option = options.firstOrNull { it.selected }
        if (option == null) {
            showToast(this, "请选择提现金额")
            return
        }
        // The button is disabled before sending so that repeated taps do not send a second
        // request; this method never turns it back on, and setWithdrawButtonEnabled is the way to
        // do that.
        setWithdrawButtonEnabled(this, false)
        payApi.pay(CoinStats.token(), option.money.toString(), MacAddressProvider.INSTANCE.macAddress).enqueue(WithdrawCallback(this))
    }

    /** Fetches the cash options: "name" is the amount in yuan; the first is the new user's. */
    fun loadWithdrawList() {
        payApi.getCashConfig(CoinStats.token(), MacAddressProvider.INSTANCE.macAddress).enqueue(object : NamedApiCallback("getCashConfig") {
            override fun onSuccess(data: Any) {
                // A reply that is not a JSON array leaves the current options untouched.
                val list = data as? JSONArray ?: return
                options.clear()
                for (i in 0 until list.length()) {
                    val item = list.getJSONObject(i)
                    // The name must be a whole-number string, for example "10" becomes 10. The
                    // second argument is true only for index 0, and the third when is_can_cash is
                    // 1.
                    options.add(WithdrawData(item.optString("name").toInt(), i == 0, item.optInt("is_can_cash") == 1, false))
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Private, but the companion's showDialog can reach it because the companion is nested in this
     * class.
     */
    private fun showPrompt(message: String, confirmText: String, cancelText: String?, action: (() -> Unit)?) {
        val dialog = LoginPromptDialog(this, message, confirmText, cancelText)
        dialog.onConfirm = action
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun setWithdrawButtonEnabled(activity: WithdrawActivity, enabled: Boolean) {
            activity.findViewById<Button>(R.id.withdrawButton).isEnabled = enabled
        }

        @JvmStatic
        fun showDialog(activity: WithdrawActivity, message: String, confirmText: String, cancelText: String?, action: (() -> Unit)?) {
            activity.showPrompt(message, confirmText, cancelText, action)
        }

        /** showDialog where the bits of [defaults] leave the cancel text (4) and the action (8) out. */
        @JvmStatic
        fun showDialogWithDefaults(activity: WithdrawActivity, message: String, confirmText: String, cancelText: String?, action: (() -> Unit)?, defaults: Int) {
            // For example, defaults 12 (4 + 8) drops both the cancel text and the action; 4 keeps
            // the action but drops the cancel text; 0 passes both as given.
            showDialog(activity, message, confirmText, if (defaults and 4 != 0) null else cancelText, if (defaults and 8 != 0) null else action)
        }

        /** Fetches the balance and the rate, shows the balance, and re-prices the options. */
        @JvmStatic
        fun refreshCoins(activity: WithdrawActivity) {
            // A companion method can use the private taskApi of the activity passed in.
            activity.taskApi.getUserCoins(CoinStats.token(), MacAddressProvider.INSTANCE.macAddress).enqueue(object : ApiCallback("getCoinsInfo") {
                override fun onSuccess(data: Any) {
                    val json = data as? JSONObject ?: return
                    // optInt yields 0 for a missing field, so a reply without coins or rate sets
                    // that value to 0.
                    CoinStats.coins = json.optInt("coins")
                    CoinStats.rate = json.optInt("rate")
                    activity.findViewById<TextView>(R.id.myCoins).text = "${CoinStats.coins}金币"
                    // Rebinding every cell lets each one read the new rate from CoinStats.
                    activity.adapter.notifyDataSetChanged()
                }

                // A failed request is ignored: the balance text and CoinStats keep their previous
                // values.
                override fun onError() {
                }
            })
        }
    }
}
