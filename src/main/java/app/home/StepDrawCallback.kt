/*
 * Handles a successful step-to-coins exchange: it updates the shown balance, then, if the activity
 * is still open, shows a coin dialog whose callback plays a reward video.
 */
package app.home

import app.checkin.ads.GetCoinSuccessAlert
import app.net.api.NamedApiCallback
import app.support.CoinStats
import org.json.JSONObject

internal class StepDrawCallback(
    private val fragment: HomeFragment,
    private val stepCount: Int,
    requestName: String
) : NamedApiCallback(requestName) {
    override fun onSuccess(data: Any) {
       val dataObj = data as? JSONObject
        // An absent or non-object response sets the balance to 0.
        CoinStats.coins = dataObj?.optInt("coins") ?: 0
        fragment.refreshCoinsText()
        var is_double : Int = dataObj?.optInt("is_double") ?: 0
        var incr_coins : Int = dataObj?.optInt("incr_coins") ?: 0
        if (fragment.activity!!.isFinishing){
            return
        }
        val dialog = GetCoinSuccessAlert(fragment.activity!!,incr_coins,is_double);
        dialog.setOwnerActivity(fragment.getActivity()!!);
        // stepCount is passed to the video request, which carries the number of steps exchanged.
        dialog.resultCallback = { ad, impressionId ->
            fragment.showRewardVideo(TaskType.STEP_DRAW_COINS.code,TaskGroup.STEP_DRAW_COINS.code,stepCount,null,null,impressionId)
        };
        dialog.show();
    }
}
