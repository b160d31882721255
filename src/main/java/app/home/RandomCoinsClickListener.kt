/*
 * Handles taps on random-coin items: mode 0 asks the user to log in, and mode 1 claims the coins
 * held in the tapped view's tag.
 */
package app.home

import android.view.View
import app.config.ConfigManager
import app.support.ClearTopIntent
import app.support.dialog.LoginPromptDialog
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity
import com.umeng.analytics.MobclickAgent
import unnamed.LoginPromptAction

class RandomCoinsClickListener(private val mode: Int, private val owner: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        when(mode) {
            0->{
                val act = owner.getActivity()!!
                // When login_prompt_enable is 1, a dialog with LoginPromptAction modes 0 and 1
                // shows first; otherwise the login chooser opens at once.
                if (ConfigManager.INSTANCE.getInt("login_prompt_enable",0)==1 ){
                    MobclickAgent.onEvent(act, "LoginPrompt", "Pageview");
                    val dialog = LoginPromptDialog(act,"需要登录\n登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.","登录","取消");

                    dialog.onConfirm = LoginPromptAction(0, act);
                    dialog.onCancel = LoginPromptAction(1, act);

                    dialog.show();
                }else{
                    act.startActivity(ClearTopIntent(act, LoginPathChooseActivity::class.java).putExtra("notSplashLogin", true));
                }
                // This is set on both login paths, whether or not the user goes on to log in.
                owner.pendingLoginDelay = true
            }
            1->{
                val tag = v.tag
                // A view whose tag is not a RandomCoins skips the claim but still logs the click
                // event.
                if (tag is HomeFragment.RandomCoins) {
                    owner.claimRandomCoins(v, tag)
                }
                MobclickAgent.onEvent(owner.getActivity()!!, "HomeFragment", "RandomCoinsClicked");
            }
            else->throw NullPointerException()
        }
    }
}
