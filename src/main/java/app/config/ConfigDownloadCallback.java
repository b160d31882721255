/*
 * Handles the response of ConfigManager.downloadConfig. A successful, non-empty body replaces
 * files/walkerpal/config_1.json and becomes ConfigManager.configJson. It then records the download
 * time in the multi-process MMKV store for fetchConfigIfStale and starts the ad manager. Failures
 * change nothing, so the previous config and timestamp stay.
 */
package app.config;

import android.content.Context;

import app.ads.AdManager;

import com.tencent.mmkv.MMKV;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.nio.charset.Charset;

import org.json.JSONObject;

import common.util.StringUtils;

public final class ConfigDownloadCallback implements Callback<ResponseBody> {
    public final Context context;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        StringUtils.withMessage(th, StringUtils.newBuilder("downloadConfig error code: "));
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String str;
        // The body can be read only once, so it is kept in str. A null body or an IOException
        // turns it into "", which the success check rejects.
        ResponseBody body = response.body();
        try {
        if (body == null || (str = body.string()) == null) {
            str = "";
        }
        } catch (java.io.IOException e) {
            str = "";
        }
        StringBuilder builder = StringUtils.newBuilder("downloadConfig response.code() : ");
        builder.append(response.code());
        builder.append(" \n response.message() : ");
        builder.append(response.message());
        builder.append(" \n response.body()?.string() : ");
        // Log-sized slices of the body, bounded by its length
        int firstEnd = Math.min(3900, str.length());
        // For a 5000-character body, firstEnd is 3900 and secondEnd is 5000, so the slices are 0
        // to 3900, 3900 to 5000 and an empty tail.
        int secondEnd = Math.min(7000, str.length());
        String substring = str.substring(0, firstEnd);
        Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        builder.append(substring);
        String substring2 = str.substring(firstEnd, secondEnd);
        Intrinsics.checkExpressionValueIsNotNull(substring2, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        // Math.max keeps the end from falling below secondEnd, so an empty body gives substring(0,
        // 0) rather than a negative end, and nothing throws.
        String substring3 = str.substring(secondEnd, Math.max(secondEnd, str.length() - 1));
        Intrinsics.checkExpressionValueIsNotNull(substring3, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        if (response.isSuccessful() && str.length() > 0) {
            try {
                // Written before parsing, so invalid JSON still overwrites the saved file. It
                // throws before configJson and the timestamp are set, so the next stale check
                // downloads again.
                File file = new File(context.getFilesDir() + "/walkerpal/config_1.json");
                if (file.exists()) {
                    file.delete();
                }
                File file2 = new File(context.getFilesDir() + "/walkerpal");
                if (!file2.exists()) {
                    file2.mkdir();
                }
                file.createNewFile();
                byte[] bytes = str.getBytes(Charset.defaultCharset());
                FilesKt.writeBytes(file, bytes);
                ConfigManager.INSTANCE.configJson = new JSONObject(str);
                // mode 2: multi-process store
                MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).putLong("MMKV_INTER_PROCESS_LAST_DOWNLOAD_CONFIG_TIME", System.currentTimeMillis());
                AdManager.INSTANCE.startIfNotStarted(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ConfigDownloadCallback(Context context) {
        this.context = context;
    }
}
