/*
 * Shows the walking record screen: a seven-day step line chart, calorie, time and distance figures
 * derived from StepCounter.getTotalSteps, and an express ad below them. onAttach stores the host
 * as MainActivity, and onViewCreated styles the chart once through initData. refreshData then
 * rebinds everything; it runs from onResume when userVisibleHint is set, or from
 * setUserVisibleHint(true). Chart entries come from matching each date string from
 * loadLastWeekDate against the map from StepCounter.loadStepsData. The ad placement depends on the
 * days elapsed since a first-launch time kept in a multi-process MMKV store, with the thresholds
 * read from ConfigManager.
 */
package app.chart

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ad.express.AdInteractionListener
import app.ad.express.AdLoadListener
import app.ad.express.ExpressAd
import app.ad.express.ExpressAdManager.INSTANCE as ExpressAdManager
import app.config.ConfigManager.INSTANCE as ConfigManager
import app.steps.StepCounter.INSTANCE as StepCounter
import app.support.AppFlags
import app.support.StepTimeConverter.INSTANCE as StepTimeConverter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.priroto.walkerpal.MainActivity
import com.priroto.walkerpal.R
import com.priroto.walkerpal.WPApplication
import com.priroto.walkmoney.R as WalkmoneyR
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class WalkRecordFragment : Fragment() {

    /**
     * Set in onAttach; reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException under any other host, so this fragment can only be
        // attached to MainActivity.
        activity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(WalkmoneyR.layout.fragment_walkrecord, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Styling has to wait until the view exists, because initData finds the chart through
        // requireView(), which throws when no view is present.
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (AppFlags.flag) Log.i("WPLog", "WalkRecordFragment onResume() ")
        // Refreshing only while the hint is true keeps a fragment whose userVisibleHint is false
        // from reloading data and requesting an ad on every resume.
        if (userVisibleHint) {
            refreshData()
        }
    }

    private fun initData() {
        // These options are fixed here and never touched by refreshData. The left axis starts at
        // 0, so a week with no steps still draws along the baseline.
        requireView()?.findViewById<LineChart>(R.id.lineChart)?.apply {
            setDrawGridBackground(false)
            setScaleEnabled(false)
            setTouchEnabled(true)
            setPinchZoom(false)
            description.isEnabled = false
            legend.isEnabled = false
            isDragEnabled = true
            axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            // 刻度数量
            axisLeft.setLabelCount(7, false)
            axisLeft.axisMinimum = 0f
            axisLeft.axisLineColor = Color.WHITE
            axisLeft.textColor = Color.BLACK
            axisRight.isEnabled = false
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // 网格线
            xAxis.gridColor = activity.resources.getColor(WalkmoneyR.color.black_20)
            val lineWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.45f,
                WPApplication.context.resources.displayMetrics
            )
            xAxis.gridLineWidth = lineWidth
            xAxis.setDrawGridLines(false)
            // XY 轴动画
            animateXY(1000, 1000)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only a change to visible triggers a refresh; becoming hidden leaves the chart as it is.
        if (isVisibleToUser) {
            refreshData()
        }
    }

    /**
     * 绑定数据，更新界面
     */
    fun refreshData() {
        // A page-view analytics event is sent on every refresh, so both onResume and a visibility
        // change are counted.
        MobclickAgent.onEvent(activity, "RecordAd", "PageView")
        // 加载步数卡路里
        bindCalories(StepCounter.getTotalSteps())

        // 加载图表数据
        val stepsData = StepCounter.loadStepsData()
        // Each entry uses its label index 0..6 as x, so x 0 is the oldest day. A date missing from
        // stepsData is plotted at 0. Example: if only the label at index 5 has 3200 steps, the
        // entries are (0,0) through (4,0), then (5,3200) and (6,0).
        val valueList: MutableList<Entry> = ArrayList()
        var xValue = 0f
        val labels = loadLastWeekDate()
        for (label in labels) {
            val yValue: Float = stepsData[label]?.toFloat() ?: 0f
            val value = Entry(xValue, yValue)
            valueList.add(value)
            xValue++
        }

        requireView()?.findViewById<LineChart>(R.id.lineChart)?.apply {
            // 更新X轴刻度标签
            xAxis.valueFormatter = SplitLabelFormatter(labels)

            // 更新Y轴格式
            axisLeft.valueFormatter = WholeNumberAxisFormatter()

            // 更新图表
            if (data != null && data.dataSetCount > 0) {
                // 存在数据
                val dataSet = data.getDataSetByIndex(0) as LineDataSet
                // Reusing the existing set keeps all the styling applied when it was first built;
                // only the values are swapped before both notify calls recompute the chart bounds.
                dataSet.values = valueList
                data.notifyDataChanged()
                // let the chart know it's data has changed
                notifyDataSetChanged()
            } else {
                // 无任何数据
                val dataSet = LineDataSet(valueList, "DataSet")
                // 取消点击拖动水平参考线
                dataSet.setDrawHorizontalHighlightIndicator(false)
                // 路点
                val color = 0xFF008AFF.toInt()
                // This branch runs only while the chart has no data set, so the styling below
                // applies on the first bind alone; later refreshes take the update branch above.
                dataSet.setCircleColor(color)
                // 线条
                dataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                dataSet.color = color
                // 点阔
                val dm = WPApplication.context.resources.displayMetrics
                val density = 2f
                // applyDimension converts dp to pixels for the current screen density. For
                // example, 2 dp at density 3.0 gives 6 px, and the 1.5 dp line width below gives
                // 4.5 px.
                val param = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, density, dm)
                dataSet.circleRadius = param
                // 线阔
                val density1 = 1.5f
                val param1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, density1, dm)
                dataSet.lineWidth = param1
                // 高亮线
                dataSet.highLightColor = 0x4C00B7FC
                // 设置渐变区域遮层
                dataSet.setDrawFilled(true)
                dataSet.fillDrawable = ContextCompat.getDrawable(activity, WalkmoneyR.drawable.fade_blue)
                dataSet.fillFormatter = LineFillFormatter(this@WalkRecordFragment)
                // 设置数值文本显示
                dataSet.valueFormatter = IntegerValueFormatter()
                val lineData = LineData(dataSet)
                lineData.setValueTextSize(9f)
                // Once data is assigned, the next refresh sees dataSetCount > 0 and goes through
                // the update branch.
                data = lineData
            }

            // 监听点击区域
            setOnChartValueSelectedListener(ChartSelectionListener(this@WalkRecordFragment))

            // 更新图表
            invalidate()
        }

        // 广告
        if (view?.findViewById<FrameLayout>(R.id.adContainer) == null) return
        // The ad section is skipped when the layout has no adContainer, and it continues only when
        // the config value record_ad_enable equals 1.
        val adEnableFlag = ConfigManager.getInt("record_ad_enable", 1) == 1
        if (AppFlags.flag) Log.i("WPLog", "WalkRecordFragment onStart() recordAdEnable = $adEnableFlag")
        if (adEnableFlag) {
            val mmkv = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
            // If the first-launch key is missing, the current time is used instead, so elapsed
            // time is about zero and the user counts as NewUser.
            val firstLaunchTime = mmkv.getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())

            val newUserDays = ConfigManager.getInt("new_user_days_count", 7)
            val middleUserDays = ConfigManager.getInt("middle_user_days_count", 14)
            // Elapsed milliseconds are compared with day counts converted to milliseconds; the
            // final multiplication by 1000L makes the product a Long. With thresholds 7 and 14, a
            // user 10 days past first launch is MiddleUser and one 20 days past is OldUser.
            val userType = if (System.currentTimeMillis() - firstLaunchTime <= newUserDays * 24 * 60 * 60 * 1000L) {
                "NewUser"
            } else if (System.currentTimeMillis() - firstLaunchTime <= middleUserDays * 24 * 60 * 60 * 1000L) {
                "MiddleUser"
            } else {
                "OldUser"
            }
            // Each of the three user types maps to its own placement, and anything other than
            // NewUser or MiddleUser falls to the OLD placement.
            val adPlacement = when (userType) {
                "NewUser" -> "AD_PLACEMENT_RECORD_PAGE_NEW"
                "MiddleUser" -> "AD_PLACEMENT_RECORD_PAGE_MIDDLE"
                else -> "AD_PLACEMENT_RECORD_PAGE_OLD"
            }
            val adLoadListener = object : AdLoadListener {
                override fun onAdLoaded(ad: ExpressAd) {
                    // 广告展示
                    val recordAdContainer: FrameLayout =
                        view?.findViewById(R.id.adContainer) ?: run {
                            // 视图已销毁
                            ad.load()
                            // This runs when the view is gone before the ad arrives. ad.load() is
                            // called, and the inline run lets this return leave onAdLoaded without
                            // attaching the ad anywhere.
                            return
                        }
                    MobclickAgent.onEvent(activity, "RecordAd", "AdLoadSuccess")
                    // Clearing the container first means a later refresh that loads another ad
                    // replaces the earlier ad view instead of stacking a second one.
                    recordAdContainer.removeAllViews()
                    // The three callbacks report the ad error, click and close to analytics as
                    // AdFailed, AdClicked and AdViewed.
                    ad.show2(recordAdContainer, object : AdInteractionListener {

                        override fun onAdError(message: String) {
                            MobclickAgent.onEvent(activity, "RecordAd", "AdFailed")
                        }

                        override fun onAdClicked() {
                            MobclickAgent.onEvent(activity, "RecordAd", "AdClicked")
                        }

                        override fun onAdClosed() {
                            MobclickAgent.onEvent(activity, "RecordAd", "AdViewed")
                        }

                    }, activity)
                }

                override fun onAdFailed(adPlacement: String, message: String) {
                    MobclickAgent.onEvent(activity, "RecordAd", "AdLoadFailed")
                }
            }
            // A load is requested on every refresh that reaches this point, and the outcome comes
            // back through adLoadListener.
            ExpressAdManager.loadAd2(adPlacement, adLoadListener, activity)
        }
    }

    /**
     * 最近七天的日期，从早到晚
     */
    private fun loadLastWeekDate(): Array<String> {
        val dates = Array(7) { "" }
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Each pass takes a fresh Calendar at the current time, steps back i days and writes index
        // 6 - i, so today lands at index 6 and six days earlier at index 0. These yyyy-MM-dd
        // strings are the keys looked up in stepsData, so they must match that map's keys for
        // steps to show.
        for (i in 0..6) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, -i)
            dates[6 - i] = format.format(calendar.time)
        }
        return dates
    }

    /**
     * Fills the calorie, time and distance TextViews from one step total. Every lookup goes
     * through requireView(), so this method may only be called while the view exists.
     */
    fun bindCalories(totalSteps: Int) {
        // 卡路里
        val calorie: Float = totalSteps * 0.6f * 60f * 1.036f / 1000f
        requireView()?.findViewById<TextView>(R.id.calorieTextView)?.apply {
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            text = String.format("%.2f", calorie)
        }

        // 时间
        val hour4digit = StepTimeConverter.toTimeByStep(totalSteps)
        val hour = hour4digit.hour
        val minute = hour4digit.minute
        val second = hour4digit.second
        requireView()?.findViewById<TextView>(R.id.hourTextView)?.apply {
            // A component equal to 0 is written as "00"; any other component is written as its
            // plain integer.
            text = "${if (hour == 0) "00" else hour.toString()}:${if (minute == 0) "00" else minute.toString()}:${if (second == 0) "00" else second.toString()}"
        }

        // 距离
        val distance: Float = totalSteps * 0.6f / 1000f
        requireView()?.findViewById<TextView>(R.id.kilometreTextView)?.apply {
            text = String.format("%.2f", distance)
        }
    }
}
