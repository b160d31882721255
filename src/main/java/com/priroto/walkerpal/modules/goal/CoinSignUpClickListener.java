/*
 * Handles a tap on the open sign-up button of the 10000-step race. It shows a NoticeDialog with
 * the fee held in the activity's tenThousandCoin, and only the dialog's confirm action sends the
 * sign-up request for tomorrow's round through ReachGoalActivity.requestSignUp.
 */
package com.priroto.walkerpal.modules.goal;

import android.view.View;

import app.competition.dialog.NoticeDialog;
import app.competition.model.CompetitionInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class CoinSignUpClickListener implements View.OnClickListener {
    /**
     * Holder created in CompetitionInfoCallback.onSuccess; its element is tomorrow's parsed
     * CompetitionInfo and is read only when the user confirms.
     */
    public final Ref.ObjectRef<CompetitionInfo> tomorrowRef;
    public final CompetitionInfoCallback callback;

    @Override
    public final void onClick(View view) {
        NoticeDialog noticeDialog = new NoticeDialog(callback.outer,
                "将扣除" + callback.outer.tenThousandCoin + "金币作为报名费，达标后均分总奖池");
        noticeDialog.setOwnerActivity(callback.outer);
        final class SignUpAfterConfirm extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                CoinSignUpClickListener listener = CoinSignUpClickListener.this;
                ReachGoalActivity activity = listener.callback.outer;
                // The race type is read from activityType at confirm time, not when the listener
                // was built.
                ReachGoalActivity.requestSignUp(activity, listener.tomorrowRef.element.competitionId, activity.activityType);
                return Unit.INSTANCE;
            }

            public SignUpAfterConfirm() {
                // Arity 0 matches Function0's no-argument invoke.
                super(0);
            }
        }
        noticeDialog.ensureListener = new SignUpAfterConfirm();
        noticeDialog.show();
    }

    public CoinSignUpClickListener(Ref.ObjectRef<CompetitionInfo> tomorrowRef, CompetitionInfoCallback callback) {
        this.tomorrowRef = tomorrowRef;
        this.callback = callback;
    }
}
