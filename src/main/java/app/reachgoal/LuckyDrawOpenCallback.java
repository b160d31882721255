/*
 * Decides from a server response whether the competition section of ReachGoalActivity is open. The
 * result goes into competitionOpen, and then the activity's view visibility is updated. A network
 * failure and the no-data error both mark it closed, while a JSON reply opens it only when
 * champion equals 1. Log lines are written only while AppFlags.flag is set.
 */
package app.reachgoal;

import app.net.api.ApiCallback;
import app.support.AppFlags;

import android.util.Log;

import com.priroto.walkerpal.modules.goal.ReachGoalActivity;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

public final class LuckyDrawOpenCallback extends ApiCallback {
    public final ReachGoalActivity activity;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        } else if (throwable != null) {
            // The base failure handling runs first, then the section is marked closed.
            super.onFailure(call, throwable);
            String message = "LuckyDrawFragment requestIsLuckyDrawOpen() onFailure() throwable = " + throwable.getMessage();
            if (message != null) {
                if (AppFlags.flag) {
                    Log.i("WMLog", message);
                }
                // On every path that changes the flag, it is assigned before updateViewVisibility
                // is called.
                this.activity.competitionOpen = false;
                ReachGoalActivity.updateViewVisibility(this.activity);
                return;
            }
            Intrinsics.throwNpe("message");
            throw null;
        } else {
            Intrinsics.throwNpe("throwable");
            throw null;
        }
    }

    @Override
    public void onError() {
        if (AppFlags.flag) {
            Log.i("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() onNoData()");
        }
        this.activity.competitionOpen = false;
        ReachGoalActivity.updateViewVisibility(this.activity);
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            String str = "LuckyDrawFragment requestIsLuckyDrawOpen() onResponseSucceed() data = " + data;
            if (AppFlags.flag) {
                Log.i("WMLog", str);
            }
            if (!(data instanceof JSONObject)) {
                data = null;
            }
            JSONObject jSONObject = (JSONObject) data;
            if (jSONObject != null) {
                // A missing champion key defaults to 0 and so closes the section. Any value other
                // than 1, such as 2, also counts as closed.
                this.activity.competitionOpen = jSONObject.optInt("champion", 0) == 1;
                ReachGoalActivity.updateViewVisibility(this.activity);
                return;
            }
            // Non-JSON data leaves competitionOpen and the visibility untouched.
            return;
        }
        Intrinsics.throwNpe("data");
        throw null;
    }

    public LuckyDrawOpenCallback(ReachGoalActivity reachGoalActivity, String str) {
        super(str);
        this.activity = reachGoalActivity;
    }
}
