/*
 * Handles the answer to the lucky-draw availability request for a TigerMachineFragment: it sets
 * the fragment's luckyDrawOpen flag and then asks the fragment to redraw its lucky-draw layout. A
 * successful response opens the draw only when its JSON carries onoff equal to 1, while failures
 * and empty responses both close it.
 */
package app.tiger.ad;

import app.net.api.ApiCallback;
import app.support.AppFlags;

import android.util.Log;

import com.priroto.walkerpal.modules.tigermachine.TigerMachineFragment;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class LuckyDrawOpenCallback extends ApiCallback {
    public final TigerMachineFragment fragment;

    public LuckyDrawOpenCallback(TigerMachineFragment fragment, String tag) {
        super(tag);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        Object message = "LuckyDrawFragment requestIsLuckyDrawOpen() onResponseSucceed() data = " + data;
        if (AppFlags.flag) {
            Log.i("WMLog", String.valueOf(message));
        }
        // Any payload that is not a JSONObject leaves both the flag and the layout untouched.
        JSONObject jsonObject = (data instanceof JSONObject) ? (JSONObject) data : null;
        if (jsonObject != null) {
            // A missing onoff key reads as 0, so the draw stays closed, and values such as 2 close
            // it too.
            int onoff = jsonObject.optInt("onoff", 0);
            fragment.luckyDrawOpen = onoff == 1;
            TigerMachineFragment.updateLuckyDrawLayout(fragment);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable throwable) {
        super.onFailure(call, throwable);
        Object message = "LuckyDrawFragment requestIsLuckyDrawOpen() onFailure() throwable = " + throwable;
        if (AppFlags.flag) {
            Log.i("WMLog", String.valueOf(message));
        }
        fragment.luckyDrawOpen = false;
        TigerMachineFragment.updateLuckyDrawLayout(fragment);
    }

    @Override
    public void onError() {
        if (AppFlags.flag) {
            Log.i("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() onNoData()");
        }
        fragment.luckyDrawOpen = false;
        TigerMachineFragment.updateLuckyDrawLayout(fragment);
    }
}
