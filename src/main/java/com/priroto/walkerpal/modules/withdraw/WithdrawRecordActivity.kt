/*
 * Shows the user's withdrawal history. It sets up the toolbar, then a list whose adapter is built
 * over the records field, then requests the history from a PayApi. The PayApi is built with
 * Retrofit on an OkHttp client carrying the signature interceptor, and the request passes the
 * login token and a MAC address. When the callback gets a JSONArray, each entry becomes a
 * WithdrawRecord, the empty-state image and text are swapped with the list depending on whether
 * any records exist, and the adapter is told to redraw. If the payload is not a JSONArray, nothing
 * on screen changes.
 */
package com.priroto.walkerpal.modules.withdraw

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.walk.BaseActivity
import app.support.CoinStats.LoginState
import app.net.api.MacAddressProvider.INSTANCE as MacAddressProvider
import app.net.api.NamedApiCallback
import app.net.api.PayApi
import app.net.api.SignatureInterceptor.INSTANCE as SignatureInterceptor
import app.withdraw.WithdrawRecord
import app.withdraw.WithdrawRecordAdapter
import com.priroto.walkmoney.R
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import okhttp3.OkHttpClient
import org.json.JSONArray
import retrofit2.Retrofit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WithdrawRecordActivity:BaseActivity() {
    /**
     * The adapter is built over this list in onCreate, and only the history callback appends to
     * it; nothing here ever clears it.
     */
    private val records = mutableListOf<WithdrawRecord>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_record)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { finish() }
        toolbarTitle.text="提现记录"
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = WithdrawRecordAdapter(records)
        val retrofit = Retrofit.Builder().client(OkHttpClient.Builder().addInterceptor(SignatureInterceptor).build()).baseUrl("https://api.service.example/").build()
        retrofit.create(PayApi::class.java).getPayHistory(LoginState.getToken(),MacAddressProvider.getMacAddress()).enqueue(object : NamedApiCallback("withdrawHistory"){
            override fun onSuccess(data: Any) {
                if (data is JSONArray){
                    for (i in 0 until data.length()){
                        val time = data.getJSONObject(i).optString("created_at")
                        val pay_amount = data.getJSONObject(i).optString("payment")
                        val status = data.getJSONObject(i).optInt("status")
                        // optInt gives 0 when status is missing, so such an entry gets the same
                        // label as code 0; any code other than 0, 1 or 2 gets the fallback label.
                        val statusString = when (status){
                            0 -> "提现成功"
                            1 -> "提现失败"
                            2 -> "审核中"
                            else -> "未知"
                        }
                        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                        // created_at holds seconds, so it is multiplied by 1000 for Date; the
                        // payment string is shown with a leading plus sign, and every row gets the
                        // same channel label.
                        records.add(WithdrawRecord("微信提现",formatter.format(Date(time.toLong()*1000)),"+$pay_amount",statusString))
                    }
                    if (records.size>0){
                        noRecordImageView.visibility= View.GONE
                        noRecordTextView.visibility= View.GONE
                        recyclerView.visibility= View.VISIBLE
                    }else{
                        noRecordImageView.visibility= View.VISIBLE
                        noRecordTextView.visibility= View.VISIBLE
                        recyclerView.visibility= View.GONE
                    }
                    (recyclerView.adapter as WithdrawRecordAdapter).notifyDataSetChanged()
                }
            }
        })


    }
}

// The views of activity_withdraw_record, under the names the screen uses for them.
private val WithdrawRecordActivity.toolbar get() = findViewById<Toolbar>(R.id.toolbar)
/**
 * Each getter calls findViewById again on every access, so these only find the views after
 * setContentView has installed the layout.
 */
private val WithdrawRecordActivity.toolbarTitle get() = findViewById<TextView>(R.id.toolbarTitle)
private val WithdrawRecordActivity.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
private val WithdrawRecordActivity.noRecordImageView get() = findViewById<ImageView>(R.id.noRecordImageView)
private val WithdrawRecordActivity.noRecordTextView get() = findViewById<TextView>(R.id.noRecordTextView)
