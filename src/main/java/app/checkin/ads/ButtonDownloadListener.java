/*
 * Mirrors the download state of an app offered by an ad on a single Button, driven by the SDK's
 * TTAppDownloadListener callbacks. Each callback first calls isActive, which looks this instance
 * up by its AdViewHolder key in CheckInAlertDialog's shared download-listener map. A listener that
 * has been replaced for that key therefore stops touching the button. Progress callbacks show a
 * whole-number percent, and the failed, finished, idle and installed callbacks each set a fixed
 * label. Null string arguments throw, and so does a null button for an active listener, before any
 * text changes.
 */
package app.checkin.ads;

import android.annotation.SuppressLint;
import android.widget.Button;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonDownloadListener implements TTAppDownloadListener {

    /**
     * Stores the button and the key but does not register itself, so isActive stays false until
     * some caller puts this instance into CheckInAlertDialog's download-listener map under
     * listenerKey.
     */
    public ButtonDownloadListener(final Button button, final CheckInAlertDialog.AdViewHolder listenerKey) {
        this.button = button;
        this.listenerKey = listenerKey;
    }

    // Only the listener currently registered for this key updates the button.
    public final boolean isActive() {
        // Compares by identity. A missing key yields null and so false, and a different listener
        // stored under the same key makes this one inactive even if it wraps the same button.
        return CheckInAlertDialog.Companion.getDownloadListeners().get(this.listenerKey) == this;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Kotlin's parameter check throws on null, so both names must be non-null even though
        // neither appears in the button text.
        if (fileName == null) {
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            throw null;
        } else if (appName == null) {
            Intrinsics.checkNotNullParameter(appName, "appName");
            throw null;
        } else if (!(this.isActive())) {
        } else if (totalBytes <= 0L) {
            // Reached when totalBytes is 0 or negative. It shows 0% and keeps the percent formula
            // below from dividing by zero.
            Button button = this.button;
            // Intrinsics.throwNpe throws a NullPointerException, so an active listener needs a
            // non-null button.
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                button.setText((CharSequence) "0%");
            }
        } else {
            Button button = this.button;
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                StringBuilder progress = new StringBuilder();
                // Integer division truncates. For example, currBytes 2,500,000 of totalBytes
                // 10,000,000 gives 25, and 999 of 1000 gives 99, so 100% appears only once
                // currBytes reaches totalBytes.
                progress.append(String.valueOf(currBytes * 100 / totalBytes));
                progress.append("%");
                button.setText((CharSequence) progress.toString());
            }
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        if (fileName == null) {
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            throw null;
        } else if (appName == null) {
            Intrinsics.checkNotNullParameter(appName, "appName");
            throw null;
        } else if (!(this.isActive())) {
        } else {
            Button button = this.button;
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                // A failed download replaces the percent with a fixed label, whatever currBytes
                // had reached.
                button.setText((CharSequence) "重新下载");
            }
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (fileName == null) {
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            throw null;
        } else if (appName == null) {
            Intrinsics.checkNotNullParameter(appName, "appName");
            throw null;
        } else if (!(this.isActive())) {
        } else {
            Button button = this.button;
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                // Finished and installed each get their own fixed label, so the text keeps
                // following the install step after the download ends.
                button.setText((CharSequence) "点击安装");
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        // Pausing shows the same percent as onDownloadActive, with the same rule for a
        // non-positive totalBytes, so the button keeps the progress already reached.
        if (fileName == null) {
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            throw null;
        } else if (appName == null) {
            Intrinsics.checkNotNullParameter(appName, "appName");
            throw null;
        } else if (!(this.isActive())) {
        } else if (totalBytes <= 0L) {
            Button button = this.button;
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                button.setText((CharSequence) "0%");
            }
        } else {
            Button button = this.button;
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                StringBuilder progress = new StringBuilder();
                progress.append(String.valueOf(currBytes * 100 / totalBytes));
                progress.append("%");
                button.setText((CharSequence) progress.toString());
            }
        }
    }

    @Override
    public void onIdle() {
        // onIdle has no arguments, so only the isActive check and the button null check apply
        // before the idle label is set.
        if (!(this.isActive())) {
        } else {
            Button button = this.button;
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                button.setText((CharSequence) "开始下载");
            }
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if (fileName == null) {
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            throw null;
        } else if (appName == null) {
            Intrinsics.checkNotNullParameter(appName, "appName");
            throw null;
        } else if (!(this.isActive())) {
        } else {
            Button button = this.button;
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                button.setText((CharSequence) "点击打开");
            }
        }
    }


    public final Button button;
    /**
     * Key into CheckInAlertDialog's download-listener map; isActive compares the value stored
     * under it with this instance.
     */
    public final CheckInAlertDialog.AdViewHolder listenerKey;
}
