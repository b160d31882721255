/*
 * Keeps the ad config as a static JSONObject shared across the app. loadAdConfig fills it from the
 * downloaded files/walkerpal/config_ad.json when that file exists and parses, and otherwise from
 * the bundled config_ad.json asset. fetchAdConfigIfStale starts a download at most once an hour,
 * and AdConfigCallback then writes both the file and adConfig on success. Calling loadAdConfig
 * first gives adConfig a value before any download completes.
 */
package app.config;

import android.content.Context;
import android.util.Log;

import app.support.AppFlags;

import com.tencent.mmkv.MMKV;

import kotlin.text.Charsets;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class AdConfigLoader {
    public static final AdConfigLoader INSTANCE = new AdConfigLoader();
    /**
     * Null until loadAdConfig or a successful download assigns it. It is replaced whole, never
     * edited in place.
     */
    public static JSONObject adConfig;

    public final void loadAdConfig(Context context) {
        try {
            boolean loadFromAssets = true;
            File file = new File(context.getFilesDir() + "/walkerpal/config_ad.json");
            if (file.exists()) {
                // Any failure reading or parsing the downloaded file is swallowed and leaves
                // loadFromAssets true, so a corrupt download falls back to the asset instead of
                // failing.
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
                    // The whole file is gathered as bytes before decoding as UTF-8, so multi-byte
                    // characters split across 1024-byte reads stay intact.
                    sb.append(new String(bytes.toByteArray(), Charsets.UTF_8));
                    if (AppFlags.flag) {
                        Log.i("AdConfigLog", "load downloaded config:" + sb);
                    }
                    adConfig = new JSONObject(sb.toString());
                    loadFromAssets = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (loadFromAssets) {
                // readLine drops line breaks, so the asset lines are joined without them before
                // parsing.
                InputStream open = context.getResources().getAssets().open("config_ad.json");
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
                if (AppFlags.flag) {
                    Log.i("AdConfigLog", "load assets config:" + sb2);
                }
                adConfig = new JSONObject(sb2.toString());
            }
        } catch (Throwable thrown) {
            // Asset errors, unlike errors from the downloaded file, are not caught here; they
            // reach the caller rethrown unchecked.
            throw sneakyThrow(thrown);
        }
    }

    /** Fetches config_ad.json from the config host when the last download is over an hour old. */
    public final void fetchAdConfigIfStale(Context context) {
        // mode 2: multi-process store, written by AdConfigCallback
        long lastDownloadTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).getLong("MMKV_INTER_PROCESS_LAST_DOWNLOAD_AD_CONFIG_TIME", 0L);
        // A missing timestamp reads as 0, so the first call always fetches. A download 30 minutes
        // ago gives about 1,800,000 ms, under 3,600,000, so nothing is fetched.
        if (System.currentTimeMillis() - lastDownloadTime > 3600000) {
            // A new Retrofit client is built on each call. The relative path is resolved against
            // the base URL, and the result arrives asynchronously in AdConfigCallback.
            new Retrofit.Builder().baseUrl("https://files.example/").build().create(AdConfigApi.class)
                    .fetchAdConfig("/app2/config/config_ad.json").enqueue(new AdConfigCallback(context));
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception propagates unchanged with
        // no throws clause needed.
        throw (T) thrown;
    }

    public interface AdConfigApi {
        @GET
        Call<ResponseBody> fetchAdConfig(@Url String str);
    }
}
