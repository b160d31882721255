/*
 * Click handler shared by the page's three header icons, picked by index: 0 closes the activity, 1
 * opens the competition results for the current race type, and 2 opens the rules screen with both
 * sign-up fees. Opening results needs a login; without one it shows a login prompt dialog or goes
 * straight to the login chooser, depending on a remote config switch.
 */
package com.priroto.walkerpal.modules.goal;

import app.config.ConfigManager;
import app.support.ClearTopIntent;
import app.support.CoinStats.LoginState;
import app.support.dialog.LoginPromptDialog;

import android.content.Context;
import android.view.View;

import com.priroto.walkerpal.modules.login.LoginPathChooseActivity;
import com.umeng.analytics.MobclickAgent;

import unnamed.LoginPromptAction;

public final class NavClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                ((ReachGoalActivity) this.target).finish();
                return;
            }
            case 1: {
                // Without a login this follows the same fallback as the anonymous sign-up button
                // in ReachGoalActivity.loadCompetitionInfo.
                if (LoginState.INSTANCE.isLoggedIn()) {
                    CompetitionResultActivity.Launcher results = CompetitionResultActivity.launcher;
                    ReachGoalActivity activity = (ReachGoalActivity) this.target;
                    results.start(activity, activity.activityType);
                } else {
                    Context context = (ReachGoalActivity) this.target;
                    // The prompt dialog is used only when login_prompt_enable is 1; an absent key
                    // gives 0, so by default the user is sent straight to the login chooser.
                    if (ConfigManager.INSTANCE.getInt("login_prompt_enable", 0) == 1) {
                        MobclickAgent.onEvent(context, "LoginPrompt", "Pageview");
                        LoginPromptDialog loginPromptDialog = new LoginPromptDialog(context,
                                "需要登录\n登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.", "登录", "取消");
                        loginPromptDialog.onConfirm = new LoginPromptAction(0, context);
                        loginPromptDialog.onCancel = new LoginPromptAction(1, context);
                        loginPromptDialog.show();
                    } else {
                        context.startActivity(new ClearTopIntent(context, LoginPathChooseActivity.class)
                                .putExtra("notSplashLogin", true));
                    }
                }
                return;
            }
            case 2: {
                RaceRulesActivity.Launcher rules = RaceRulesActivity.launcher;
                ReachGoalActivity activity = (ReachGoalActivity) this.target;
                // The fees are whatever the last successful info load stored; before any load both
                // are still 0.
                rules.start(activity, activity.threeThousandCoin, activity.tenThousandCoin);
                return;
            }
            default: {
                // Any other index throws a NullPointerException.
                throw null;
            }
        }
    }

    public NavClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }
}
