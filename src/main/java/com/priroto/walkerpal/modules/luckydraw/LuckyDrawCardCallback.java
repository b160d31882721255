package com.priroto.walkerpal.modules.luckydraw;

import common.util.StringUtils;
import app.support.AppFlags;
import app.net.api.ApiCallback;

import android.util.Log;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Callback for the double-card request. It logs each outcome; a taken card has the fragment
 * request the detail again, so the screen shows it even when the caller's own detail request
 * came back first.
 */
public final class LuckyDrawCardCallback extends ApiCallback {
    public final LuckyDrawFragment fragment;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        super.onFailure(call, throwable);
        String message = StringUtils.withMessage(throwable, StringUtils.newBuilder("LuckyDrawFragment requestLuckyDrawCard() onFailure() throwable = "));
        if (AppFlags.flag) {
            Log.i("WMLog", message);
        }
    }

    @Override
    public void onError() {
        if (AppFlags.flag) {
            Log.i("WMLog", "LuckyDrawFragment requestLuckyDrawCard() onNoData()");
        }
    }

    @Override
    public void onSuccess(Object obj) {
        String message = StringUtils.concat("LuckyDrawFragment requestLuckyDrawCard() onResponseSucceed() data = ", obj);
        if (AppFlags.flag) {
            Log.i("WMLog", message);
        }
        fragment.requestLuckyDrawDetail();
    }

    /**
     * name labels this request for ApiCallback.
     */
    public LuckyDrawCardCallback(String name, LuckyDrawFragment fragment) {
        super(name);
        this.fragment = fragment;
    }
}
