// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the SDK's APK downloader. The
// stand-in downloads nothing: every package is "not downloaded" (status 0), and a download asked
// for starts none.
package app.ad.load;

import android.content.Context;

public class DownloadManager {
    public static class InstanceHolder {
        public static final DownloadManager instance = new DownloadManager();
    }

    public interface DownloadCallback {
        void onComplete(String packageName, String path);
    }

    public interface ActionCallback {
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    /** 0 not downloaded, 1 downloaded, 2 downloading, 4 started. */
    public int checkStatus(String packageName) {
        return 0;
    }

    public int startDownload(Context context, String url, String packageName, DownloadCallback callback, DownloadListener listener) {
        return checkStatus(packageName);
    }

    public void openCachedFile(Context context, String packageName, DownloadListener listener) {
    }

    public void openFileWithCallback(Context context, String path, ActionCallback callback) {
    }
}
