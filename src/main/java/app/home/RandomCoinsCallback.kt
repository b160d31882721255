/*
 * Handles a successful random-coin claim: it stores the new balance, adds the gained coins to a
 * daily total kept in MMKV along with the claim time, then shows a dialog whose double-coin action
 * plays a reward video for the claimed task.
 */
package app.home

import app.checkin.ads.CoinSuccessAlert
import app.net.api.NamedApiCallback
import app.support.CoinStats
import com.tencent.mmkv.MMKV
import org.json.JSONObject

internal class RandomCoinsCallback(
    private val fragment: HomeFragment,
    private val info: HomeFragment.RandomCoins,
    requestName: String
) : NamedApiCallback(requestName) {
    override fun onSuccess(data: Any) {
        val dataObj = data as? JSONObject
        // A missing or non-object response sets the balance to 0.
        CoinStats.coins = dataObj?.optInt("coins") ?: 0
        fragment.refreshCoinsText()

        val is_double : Int = dataObj?.optInt("is_double") ?: 0
        val incr_coins : Int = dataObj?.optInt("incr_coins") ?: 0

        var current: Int =
            MMKV.defaultMMKV().getInt("MMKV_TODAY_GOT_RANDOM_COINS",0);
        //累加今日领取的随机金币
        MMKV.defaultMMKV()
            .putInt("MMKV_TODAY_GOT_RANDOM_COINS", current + incr_coins);
        //保存下领取的当前时间
        MMKV.defaultMMKV()
            .putLong("MMKV_LAST_GOT_RANDOM_COINS_TIME", System.currentTimeMillis());
        // The storage writes come before this check, so a finishing activity still records the
        // claim but shows no dialog.
        if (fragment.activity!!.isFinishing){
            return;
        }

        val dialog = CoinSuccessAlert(fragment.activity!!, incr_coins ,is_double)
        dialog.doubleCoinCallback = { ad, impresstionID ->
            fragment.showRewardVideo(TaskType.RANDOM_COINS.code,TaskGroup.RANDOM_COINS.code,null,info.taskId,null,impresstionID);
        }
        dialog.setOwnerActivity(fragment.getActivity()!!);
        dialog.show();
    }
}
