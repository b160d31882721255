/*
 * Handles clicks on home screen buttons, with the constructor mode choosing the action: mode 0
 * reacts to the fragment's current withdrawState, mode 1 opens EarnStrategyActivity and mode 2
 * opens WithdrawActivity. Most branches force the owner's activity to be non-null, so clicks must
 * arrive while the fragment is attached. Most branches also log a MobclickAgent event.
 */
package app.home

import android.view.View
import android.widget.Toast
import app.config.ConfigManager
import app.support.ClearTopIntent
import app.support.dialog.LoginPromptDialog
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity
import com.priroto.walkerpal.modules.me.EarnStrategyActivity
import com.priroto.walkerpal.modules.withdraw.WithdrawActivity
import com.umeng.analytics.MobclickAgent
import unnamed.LoginPromptAction

class MainButtonClickListener(private val mode: Int, private val owner: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        when(mode) {
            0->{
                // withdrawState is read at click time, so the action follows the fragment's latest
                // state and not the state when the listener was made; states not listed here do
                // nothing.
                when (owner.withdrawState) {
                    HomeFragment.WithdrawState.SHOULD_LOGIN -> {
                        val act = owner.getActivity()!!
                        // When the remote config flag login_prompt_enable is 1, a confirm dialog
                        // shows first, with LoginPromptAction modes 0 and 1 as its two callbacks;
                        // any other value, including the default 0, opens the login chooser
                        // directly.
                        if (ConfigManager.INSTANCE.getInt("login_prompt_enable",0)==1 ){
                            MobclickAgent.onEvent(act, "LoginPrompt", "Pageview");
                            val dialog = LoginPromptDialog(act,"需要登录\n登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.","登录","取消");

                            dialog.onConfirm = LoginPromptAction(0, act);
                            dialog.onCancel = LoginPromptAction(1, act);

                            dialog.show();
                        }else{
                            act.startActivity(ClearTopIntent(act, LoginPathChooseActivity::class.java).putExtra("notSplashLogin", true));
                        }

                        // This event is logged on both login paths, after the dialog shows or the
                        // activity starts.
                        MobclickAgent.onEvent(owner.getActivity()!!, "HomeFragment", "LoginMainButtonClicked");
                    }
                    HomeFragment.WithdrawState.KEEP_GOING -> {
                        Toast.makeText(owner.getActivity(), "多多运动赚金币", Toast.LENGTH_LONG).show();
                        MobclickAgent.onEvent(owner.getActivity()!!, "HomeFragment", "KeepGoingMainButtonClicked");
                    }
                    HomeFragment.WithdrawState.LIMIT -> {
                        Toast.makeText(owner.getActivity(), "今日领取已达上限，明天再来", Toast.LENGTH_LONG).show();
                        MobclickAgent.onEvent(owner.getActivity()!!, "HomeFragment", "LimitMainButtonClicked");
                    }
                    HomeFragment.WithdrawState.CAN_WITHDRAW_COINS -> {
                        owner?.claimStepCoins(true);
                        MobclickAgent.onEvent(owner.getActivity()!!, "HomeFragment", "CanWithdrawMainButtonClicked");
                    }
                    else -> return
                }
            }
            1->{
                owner.startActivity(ClearTopIntent(owner.getActivity(), EarnStrategyActivity::class.java))
            }
            2->{
                owner.startActivity(ClearTopIntent(owner.getActivity(), WithdrawActivity::class.java));
                    MobclickAgent.onEvent(owner.getActivity()!!, "HomeFragment", "GetMoneyClicked");
            }
            else->throw NullPointerException()
        }
    }
}
