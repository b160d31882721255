// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): installs a downloaded APK. As
// the downloader stand-in downloads nothing, there is nothing to install.
package app.ad.load;

import android.content.Context;

import app.ad.VideoAdLoader;

public class PackageInstaller {
    public static void install(Context context, String packageName, AdDetail ad, DownloadListener listener, VideoAdLoader.AdObserver observer) {
    }
}
