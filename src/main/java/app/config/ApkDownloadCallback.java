/*
 * Receives the streamed APK download started by ConfigManager.downloadApk, whose callbacks run on
 * a single background thread. On success it copies the body into an app-<min_version_code>.apk
 * file under the cache Download folder and posts ConfigManager.installApk to the main handler.
 * Network failures, unsuccessful responses and exceptions during the copy post a failure toast
 * instead. All UI work goes through ConfigManager.mainHandler because these callbacks are not on
 * the main thread.
 */
package app.config;

import android.app.Activity;
import android.widget.Toast;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import common.util.StringUtils;

public final class ApkDownloadCallback implements Callback<ResponseBody> {
    public final Activity activity;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        // Posted rather than shown directly, since this callback runs on the download executor,
        // not a looper thread.
        ConfigManager.INSTANCE.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(activity, "下载失败，请检查网络后重试", 1).show();
            }
        });
        StringUtils.withMessage(th, new StringBuilder().append("download apk error code: "));
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        StringUtils.newBuilder("download apk response.code() : ").append(response.code()).append(" \n response.message() : ")
                .append(response.message());
        if (response.isSuccessful()) {
            FileOutputStream fileOutputStream = null;
            ResponseBody body = response.body();
            try {
                // The name comes from the config's min_version_code: 12 gives Download/app-12.apk,
                // and a missing key or config gives app-0.apk. An existing file with that name is
                // deleted so the copy starts empty.
                File file = new File(this.activity.getCacheDir().getPath() + "/Download/app-" + ConfigManager.INSTANCE.getInt("min_version_code", 0) + ".apk");
                if (file.exists()) {
                    file.delete();
                }
                File parentFile = file.getParentFile();
                // mkdir creates only the Download folder itself, which is enough because the cache
                // directory already exists.
                if (!parentFile.exists()) {
                    file.getParentFile().mkdir();
                }
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                InputStream byteStream = body != null ? body.source().inputStream() : null;
                if (byteStream != null) {
                    byte[] buffer = new byte[8192];
                    ResponseBody lengthBody = response.body();
                    long totalLength = lengthBody != null ? lengthBody.contentLength() : 0;
                    int currentLength = 0;
                    while (true) {
                        // Copies in 8 KB chunks straight from the streamed body, so the whole APK
                        // is never held in memory.
                        int read = byteStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                        currentLength += read;
                    }
                    // Installation is posted only after the loop reaches end of stream, so it is
                    // handed the fully written file.
                    ConfigManager.INSTANCE.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            ConfigManager INSTANCE = ConfigManager.INSTANCE;
                            INSTANCE.installApk(activity, file);
                        }
                    });
                }
                // Returning here skips the failure toast, while the finally block still closes the
                // file stream and the body. With a null body this returns with no install and no
                // toast.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (body != null) {
                    body.close();
                }
            }
        }
        // Reached when the response is unsuccessful or the copy threw.
        ConfigManager.INSTANCE.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                ConfigManager INSTANCE = ConfigManager.INSTANCE;
                Toast.makeText(activity, "下载失败，请检查网络后重试", 1).show();
            }
        });
    }

    public ApkDownloadCallback(Activity activity) {
        this.activity = activity;
    }
}
