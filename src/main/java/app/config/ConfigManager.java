/*
 * Holds the app's remote config as a static JSONObject, along with the download flows around it.
 * loadConfig fills configJson from files/walkerpal/config_1.json or, failing that, from the
 * bundled asset. fetchConfigIfStale and downloadConfig refresh it through ConfigDownloadCallback
 * at most once an hour, and getInt and getString read values with fallbacks. downloadApk takes an
 * APK URL from the config and hands the stream to ApkDownloadCallback, which ends in installApk on
 * mainHandler.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.FileProvider;

import com.priroto.walkerpal.WPApplication;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import util.channel.ChannelReader;
import kotlin.collections.CollectionsKt;
import common.util.StringUtils;

public final class ConfigManager {
    public static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * Null until loadConfig or a download sets it; the getters return their fallback while it is
     * null.
     */
    public static JSONObject configJson;
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * everything posted here runs on that thread.
     */
    public static final Handler mainHandler = new Handler();

    public interface ConfigApi {
        @GET
        Call<ResponseBody> fetchConfig(@Url String str);

        @GET
        @Streaming
        Call<ResponseBody> fetchConfigStreamed(@Url String str);
    }

    public final void fetchConfigIfStale(Context context) {
        // mode 2: multi-process store
        long lastDownloadTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).getLong("MMKV_INTER_PROCESS_LAST_DOWNLOAD_CONFIG_TIME", 0L);
        // Same hourly rule as the ad config: an absent timestamp reads as 0 and always triggers a
        // download.
        if (System.currentTimeMillis() - lastDownloadTime > 3600000) {
            INSTANCE.downloadConfig(context);
        }
    }

    public final void downloadConfig(Context context) {
        StringUtils.newBuilder("downloadConfig").append(new SimpleDateFormat("MM\u6708dd\u65e5(HH:mm)").format(new Date(System.currentTimeMillis())));
        Retrofit.Builder builder = new Retrofit.Builder();
        // The relative config path is resolved against this base, and the result arrives
        // asynchronously in ConfigDownloadCallback, which also stamps the time checked by
        // fetchConfigIfStale.
        builder.baseUrl("https://files.example/");

        ((ConfigApi) builder.build().create(ConfigApi.class)).fetchConfig("/app2/" + "config" + "/config_1.json").enqueue(new ConfigDownloadCallback(context));
    }

    public final void loadConfig(Context context) {
        try {
            boolean loadFromAssets = true;
            File file = new File(context.getFilesDir() + "/walkerpal/config_1.json");
            // A downloaded file that cannot be read or parsed is ignored and the asset is used.
            // Only asset failures reach the caller, rethrown unchecked.
            if (file.exists()) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    StringBuilder sb = new StringBuilder();
                    byte[] buffer = new byte[1024];
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    while (true) {
                        Integer count = Integer.valueOf(fileInputStream.read(buffer));
                        if (count.intValue() == -1) {
                            break;
                        }
                        bytes.write(buffer, 0, count.intValue());
                    }
                    fileInputStream.close();
                    // Bytes are decoded once as UTF-8 after the full read, so multi-byte
                    // characters are not split at buffer edges.
                    sb.append(new String(bytes.toByteArray(), Charsets.UTF_8));
                    configJson = new JSONObject(sb.toString());
                    loadFromAssets = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (loadFromAssets) {
                InputStream open = context.getResources().getAssets().open("config_1.json");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
                StringBuilder sb2 = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb2.append(readLine);
                }
                bufferedReader.close();
                configJson = new JSONObject(sb2.toString());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void downloadApk(Activity activity) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://files.example/");
        // Callbacks run on a background thread; UI work is posted to mainHandler
        ExecutorService service = Executors.newSingleThreadExecutor();
        builder.callbackExecutor(service);
        ConfigApi apiService = (ConfigApi) builder.build().create(ConfigApi.class);
        // The key is built from the target SDK, so 29 gives "29_apk_url". A missing key yields ""
        // as the URL.
        String string = INSTANCE.getString(activity.getApplicationInfo().targetSdkVersion + "_apk_url", "");
        Call<ResponseBody> fetchConfigStreamed = apiService.fetchConfigStreamed(string);
        fetchConfigStreamed.enqueue(new ApkDownloadCallback(activity));
    }

    public final int getInt(String name, int fallback) {
        JSONObject json = configJson;
        // optInt also returns the fallback when the value is absent or cannot be read as a number.
        return json != null ? json.optInt(name, fallback) : fallback;
    }

    public final String getString(String name, String fallback) {
        JSONObject json = configJson;
        if (json == null) {
            return fallback;
        }
        String optString = json.optString(name, fallback);
        return optString != null ? optString : fallback;
    }

    public final String getLastDashSegment() {
        String channel = ChannelReader.getChannel(WPApplication.Companion.getContext());
        if (channel != null) {
            // Splits on "-" and keeps the last piece: "a-b-c" gives "c", a channel with no dash
            // comes back whole, and a null channel gives "".
            List list = StringsKt.split(channel, new String[]{"-"}, false, 0);
            if (list != null) {
                String segment = (String) CollectionsKt.lastOrNull(list);
                if (segment != null) {
                    return segment;
                }
            }
        }
        return "";
    }

    public final void installApk(Activity activity, File file) {
        Uri uriForFile;
        Intent intent = new Intent("android.intent.action.VIEW");
        // From API 24 on, a file Uri handed to another app is refused. So a FileProvider content
        // Uri with authority <package>.fileprovider is used, and access is granted through the
        // intent flags. Older versions pass the file Uri directly.
        if (Build.VERSION.SDK_INT >= 24) {
            Context context = activity;
            uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intrinsics.checkExpressionValueIsNotNull(uriForFile, "FileProvider.getUriForFi\u2026ame}.fileprovider\", file)");
            intent.addFlags(1);
            intent.addFlags(268435456);
        } else {
            intent.addFlags(268435456);
            uriForFile = Uri.fromFile(file);
        }
        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception propagates unchanged
        // without a throws clause.
        throw (T) thrown;
    }
}
