/*
 * Receives the result of a sign-up request made from ReachGoalActivity. A business error shows a
 * NoticeDialog with the server message, but only when the code is 4090; any other code is ignored
 * here. A successful JSON payload supplies the day, the start and end times and the lottery time,
 * which fill the success dialog together with the type given at construction.
 */
package app.reachgoal;

import android.app.Dialog;
import android.content.DialogInterface;

import com.priroto.walkerpal.modules.goal.ReachGoalActivity;

import app.net.api.NamedApiCallback;
import app.competition.dialog.ApplySuccessDialog;
import app.competition.dialog.NoticeDialog;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the sign-up response. On success it opens ApplySuccessDialog, and loadCompetitionInfo runs only
 * when that dialog is dismissed.
 */
public final class LuckyDrawCallback extends NamedApiCallback {
    public final ReachGoalActivity activity;
    /**
     * Passed unchanged to ApplySuccessDialog.
     */
    public final int type;

    @Override
    public void onBusinessError(String msg, int code) {
        if (msg == null) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            throw null;
        } else if (code == 4090) {
            Dialog noticeDialog = new NoticeDialog(this.activity, msg);
            noticeDialog.setOwnerActivity(this.activity);
            noticeDialog.show();
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            // Data that is not a JSONObject becomes null, so the cast below cannot throw.
            if (!(data instanceof JSONObject)) {
                data = null;
            }
            JSONObject jSONObject = (JSONObject) data;
            if (jSONObject != null) {
                jSONObject.optInt("id");
                String optString = jSONObject.optString("day");
                // The opt getters fall back to defaults for missing keys instead of throwing, so
                // the dialog opens even on a partial payload.
                long optLong = jSONObject.optLong("start_time");
                long optLong2 = jSONObject.optLong("end_time");
                String optString2 = jSONObject.optString("lottery_time");
                ReachGoalActivity reachGoalActivity = this.activity;
                Intrinsics.checkNotNullExpressionValue(optString, "day");
                int i = this.type;
                Intrinsics.checkNotNullExpressionValue(optString2, "lottery_time");
                Dialog applySuccessDialog = new ApplySuccessDialog(reachGoalActivity, optString, i, optLong, optLong2, optString2);
                // Competition info reloads only after the dialog closes, however it is dismissed.
                applySuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        LuckyDrawCallback.this.activity.loadCompetitionInfo();
                    }
                });
                applySuccessDialog.setOwnerActivity(this.activity);
                applySuccessDialog.show();
                return;
            }
            // A payload that is not a JSONObject shows no dialog and never calls loadCompetitionInfo.
            return;
        }
        Intrinsics.throwNpe("data");
        throw null;
    }

    /**
     * str is handed to NamedApiCallback, and the type is kept for the success dialog.
     */
    public LuckyDrawCallback(ReachGoalActivity reachGoalActivity, int i, String str) {
        super(str);
        this.activity = reachGoalActivity;
        this.type = i;
    }
}
