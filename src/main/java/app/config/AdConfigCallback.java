/*
 * Handles the response of the ad config download started by AdConfigLoader.fetchAdConfigIfStale. A
 * successful, non-empty body replaces files/walkerpal/config_ad.json and is parsed into the shared
 * AdConfigLoader.adConfig. The download time is then stamped in the multi-process MMKV store and
 * the ad manager is started. Failures and empty bodies are only logged, so the config already in
 * memory stays in effect.
 */
package app.config;

import android.content.Context;
import android.util.Log;

import app.ads.AdManager;
import app.support.AppFlags;

import com.tencent.mmkv.MMKV;

import kotlin.io.FilesKt;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.nio.charset.Charset;

import org.json.JSONObject;

import common.util.StringUtils;

public final class AdConfigCallback implements Callback<ResponseBody> {
    public final Context context;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        String message = StringUtils.withMessage(th, StringUtils.newBuilder("downloadConfig error code: "));
        if (AppFlags.flag) {
            Log.i("AdConfigLog", message);
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // body.string() consumes the body, so it is read once here and reused for the log and the
        // file. A null body or a read error becomes "", which the success check below treats as
        // nothing to save.
        ResponseBody body = response.body();
        String bodyString;
        try {
        if (body == null || (bodyString = body.string()) == null) {
            bodyString = "";
        }
        } catch (java.io.IOException e) {
            bodyString = "";
        }
        String string = StringUtils.concat(StringUtils.newBuilder("downloadConfig response.code() : ").append(response.code())
                .append(" \n response.message() : "), response.message(), " \n response.body()?.string() : ", bodyString);
        if (AppFlags.flag) {
            Log.i("ConfigManager", string);
        }
        if (response.isSuccessful() && bodyString.length() > 0) {
            try {
                // The file is written before the JSON is parsed. A body that is not valid JSON
                // therefore still replaces the saved copy, but it throws before adConfig and the
                // timestamp change, so the next stale check fetches again.
                File file = new File(context.getFilesDir() + "/walkerpal/config_ad.json");
                if (file.exists()) {
                    file.delete();
                }
                File file2 = new File(context.getFilesDir() + "/walkerpal");
                if (!file2.exists()) {
                    file2.mkdir();
                }
                file.createNewFile();
                byte[] bytes = bodyString.getBytes(Charset.defaultCharset());
                FilesKt.writeBytes(file, bytes);
                AdConfigLoader.adConfig = new JSONObject(bodyString);
                // mode 2: multi-process store
                MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).putLong("MMKV_INTER_PROCESS_LAST_DOWNLOAD_AD_CONFIG_TIME", System.currentTimeMillis());
                // Runs only after adConfig holds the new JSON, so ad setup sees the downloaded
                // values.
                AdManager.INSTANCE.startIfNotStarted(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public AdConfigCallback(Context context) {
        this.context = context;
    }
}
