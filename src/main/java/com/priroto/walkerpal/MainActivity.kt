package com.priroto.walkerpal

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.chart.WalkRecordFragment
import app.login.policy.PolicyDialog
import app.net.api.ApiCallback
import app.net.api.MacAddressProvider
import app.net.api.SignatureInterceptor
import app.net.api.TaskApi
import app.support.CoinStats
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.priroto.walkerpal.modules.luckydraw.LuckyDrawFragment
import com.priroto.walkmoney.R
import com.tencent.mmkv.MMKV
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The main screen: the four tabs in a ViewPager under a BottomNavigationView.
 */
class MainActivity : AppCompatActivity() {

    /** Runs the tabs' delayed work on the main thread. */
    val handler = Handler(Looper.getMainLooper())

    /**
     * The tabs' pages, in the order of the navigation items. A tab whose screen has not landed yet
     * holds an empty Fragment.
     */
    private val pages: List<Fragment> = listOf(Fragment(), WalkRecordFragment(), LuckyDrawFragment(), Fragment())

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
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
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
                    // WxShareDialog (the home part's) shows data.toString(); its line comes here
                    // once that dialog compiles.
                }

                override fun onError() {
                }
            })
    }
}
