package com.priroto.walkerpal.modules.luckydraw;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.app.core.common.DebugLog;
import app.net.api.ApiCallback;

import android.util.Log;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Callback for the double-card request. It only logs each outcome and never touches the screen,
 * which the caller refreshes with a separate detail request.
 */
public final class LuckyDrawCardCallback extends ApiCallback {
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        super.onFailure(call, throwable);
        String message = GeneratedOutlineSupport.a(throwable, GeneratedOutlineSupport.a("LuckyDrawFragment requestLuckyDrawCard() onFailure() throwable = "));
        if (DebugLog.enabled) {
            Log.i("WMLog", message);
        }
    }

    @Override
    public void onError() {
        if (DebugLog.enabled) {
            Log.i("WMLog", "LuckyDrawFragment requestLuckyDrawCard() onNoData()");
        }
    }

    @Override
    public void onSuccess(Object obj) {
        String message = GeneratedOutlineSupport.a("LuckyDrawFragment requestLuckyDrawCard() onResponseSucceed() data = ", obj);
        if (DebugLog.enabled) {
            Log.i("WMLog", message);
        }
    }

    /**
     * name labels this request for ApiCallback.
     */
    public LuckyDrawCardCallback(String name) {
        super(name);
    }
}
