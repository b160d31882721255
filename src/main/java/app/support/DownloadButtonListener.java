/*
 * Shows an ad's app-download progress and state as text on that ad's button. Each instance is tied
 * to one AdViewHolder key. It changes the button only while NativeAdContainerActivity.AdLauncher's
 * download-listener map still holds this very instance for that key. A listener that has been
 * replaced therefore stops writing, even if the SDK keeps calling it.
 */
package app.support;

import android.annotation.SuppressLint;
import android.widget.Button;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.priroto.walkerpal.common.NativeAdContainerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadButtonListener implements TTAppDownloadListener {

    /**
     * A null button throws NullPointerException only when a callback tries to write to it, not
     * when the listener is built.
     */
    public final Button button;
    /**
     * The key is the map entry that isCurrent looks up; equality with the registered listener is
     * checked by identity.
     */
    public final NativeAdContainerActivity.AdViewHolder key;

    @Override
    public void onIdle() {
        if (isCurrent()) {
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The idle, failed, finished and installed states each put their own fixed label on
            // the button.
            button.setText("\u5f00\u59cb\u4e0b\u8f7d");
        }
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (fileName == null) {
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            throw null;
        }
        if (appName == null) {
            Intrinsics.checkNotNullParameter(appName, "appName");
            throw null;
        }

        if (isCurrent()) {
            // A total of zero or less shows "0%" instead of dividing by zero.
            if (totalBytes <= 0L) {
                if (button == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                button.setText("0%");
            } else{
                if (button == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Integer division truncates: 512 of 2048 bytes shows "25%", and 2047 of 2048
                // shows "99%" until the last byte arrives.
                button.setText((currBytes * 100L / totalBytes) + "%");
            }
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        if (fileName == null) {
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            throw null;
        }
        if (appName == null) {
            Intrinsics.checkNotNullParameter(appName, "appName");
            throw null;
        }
        if (isCurrent()) {

            // A paused download shows the same percentage as an active one, so the button text
            // does not change when a download pauses.
            if (totalBytes <= 0L) {
                if (button == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                button.setText("0%");
            } else {
                if (button == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                button.setText((currBytes * 100L / totalBytes) + "%");
            }
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        if (fileName == null) {
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            throw null;
        }
        if (appName == null) {
            Intrinsics.checkNotNullParameter(appName, "appName");
            throw null;
        }
        if (isCurrent()) {
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            button.setText("\u91cd\u65b0\u4e0b\u8f7d");
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (fileName == null) {
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            throw null;
        }
        if (appName == null) {
            Intrinsics.checkNotNullParameter(appName, "appName");
            throw null;
        }
        if (isCurrent()) {
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            button.setText("\u70b9\u51fb\u5b89\u88c5");
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if (fileName == null) {
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            throw null;
        }
        if (appName == null) {
            Intrinsics.checkNotNullParameter(appName, "appName");
            throw null;
        }
        if (isCurrent()) {
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            button.setText("\u70b9\u51fb\u6253\u5f00");
        }
    }

    // Only the listener currently registered for this ad view may update the button
    public final boolean isCurrent() {
        return NativeAdContainerActivity.AdLauncher.getDownloadListeners().get(this.key) == this;
    }

    public DownloadButtonListener(Button button, NativeAdContainerActivity.AdViewHolder key) {
        this.button = button;
        this.key = key;
    }
}
