/*
 * Handles a successful task claim: it updates the balance, reloads task info and sends a payment
 * analytics event. It then shows a red-packet dialog for the newcomer red-packet task, or a coin
 * dialog with a reward-video action for any other task. No dialog appears once the activity is
 * finishing.
 */
package app.home

import app.checkin.ads.GetCoinSuccessAlert
import app.checkin.ads.RedPacketGotDialog
import app.net.api.NamedApiCallback
import app.support.CoinStats
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

internal class TaskRewardCallback(
    private val fragment: HomeFragment,
    private val task: TaskItem,
    requestName: String
) : NamedApiCallback(requestName) {
    override fun onSuccess(data: Any) {
        val dataObj = data as? JSONObject
        CoinStats.coins = dataObj?.optInt("coins") ?: 0
        fragment.refreshCoinsText()
        // loadTaskInfo runs before the finishing check, so it is called even when no dialog will
        // show.
        fragment.loadTaskInfo()
        val price = "1";
        val data1 = HashMap<String, String>();
        val userId : String = "userid-safei"
        data1["userid"] = userId;
        data1["orderid"] = "" + System.currentTimeMillis();
        data1["item"] = "新人红包";
        data1["amount"] = price;
        // This event is sent for every successful claim, whatever the task.
        MobclickAgent.onEvent(fragment.getActivity(), "__submit_payment", data1);

        var incr_coins : Int = dataObj?.optInt("incr_coins") ?: 0
        if (fragment.activity!!.isFinishing){
            return
        }
        // The red-packet dialog gets no video callback, and this path returns right after showing
        // it.
        if (task.id == TaskType.NEWER_RED_PAPER) {
            val dialog = RedPacketGotDialog(fragment.getActivity()!!,incr_coins);
            dialog.show();
            return;
        }else{
            var is_double : Int = dataObj?.optInt("is_double") ?: 0
            val dialog = GetCoinSuccessAlert(fragment.activity!!,incr_coins ,is_double);
            dialog.resultCallback = { ad, impressionId ->
                fragment.showRewardVideo(task.id.code,task.getType().code,null,null,null,impressionId)
            };
            dialog.setOwnerActivity(fragment.getActivity()!!);
            dialog.show();
        }


    }

}
