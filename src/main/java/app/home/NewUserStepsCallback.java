/*
 * Stores the step count from a new-user steps reply on the home page and also persists it in MMKV,
 * so it outlives the page.
 */
package app.home;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

import app.net.api.NamedApiCallback;
import kotlin.jvm.internal.Intrinsics;

public final class NewUserStepsCallback extends NamedApiCallback {

    public final HomeFragment page;

    @Override
    public void onSuccess(Object data) {
        if (data == null) {
            Intrinsics.checkNotNullParameter(data, "data");
            throw null;
        }
        // Data that is not a JSONObject becomes null here, so the count falls back to 0. A missing
        // "steps" key also yields 0 through optInt.
        JSONObject object = (JSONObject)(!(data instanceof JSONObject) ? null : data);
        this.page.newUserStepCount = (object != null) ? object.optInt("steps") : 0;
        MMKV.defaultMMKV().putInt("MMKV_KEY_NEW_USER_DEFAULT_STEP_COUNT", page.newUserStepCount);
    }

    public NewUserStepsCallback(HomeFragment page, String requestName) {
        super(requestName);
        this.page = page;
    }
}
