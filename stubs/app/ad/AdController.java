// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): one video ad's controller
// (built by VideoAdLoader.load), keeping of its settings what its click and countdown read, and the
// callbacks of its countdown, close button and end card. The video itself plays in
// com.pw.player.VideoAdActivity.
package app.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ad.load.ActionListener;
import app.video.player.PlayerListener;

public class AdController {
    public static final String TAG = "AdController";

    public interface AdStateListener {
        void onStart();
        void onResume();
        void onPause();
        void onComplete();
        void onProgress(int progress);
        void onAction(ActionListener action, boolean clicked);
        void onDismiss(ActionListener action, boolean clicked);
    }

    public interface AdVideoListener {
        void onReady();
        void onLink(String url, ActionListener action, boolean clicked);
        void onVideoEnd();
        void onSkip();
    }

    public final Context context;
    public WebOverlay overlay;
    public AdStateListener stateListener;
    public AdVideoListener videoListener;
    public String clickUrl;
    public boolean endOnClick;
    public long remainingMillis;
    public TextView countdownLabel;
    public View closeButton;

    public AdController(Context context) {
        this.context = context;
    }

    public AdController init() {
        countdownLabel = new TextView(context);
        closeButton = new TextView(context);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new AdClickListener(this));
        return this;
    }

    /** The end card's links reach the video listener. */
    public AdController withOverlay(WebOverlay overlay) {
        this.overlay = overlay;
        overlay.urlListener = url -> {
            if (videoListener != null) videoListener.onLink(url, new ActionListener(), true);
        };
        return this;
    }

    public AdController withPlayerListener(PlayerListener listener) { return this; }
    public AdController withStateListener(AdStateListener listener) { stateListener = listener; return this; }
    public AdController withVideoListener(AdVideoListener listener) { videoListener = listener; return this; }
    public AdController withAdUrl(String url) { return this; }
    public AdController withAutoPlay(boolean autoPlay) { return this; }
    public AdController withDuration(int seconds) { remainingMillis = seconds * 1000L; return this; }
    public AdController withDelay(int seconds) { return this; }
    public AdController withSkipTime(int seconds) { return this; }
    public AdController withPlacementId(String id) { return this; }
    public AdController withTitle(String title, String description) { return this; }
    public AdController withAdType(int adType, int orientation) { return this; }
    public AdController withImageUrl(String url) { return this; }
    public AdController withActionUrl(String url) { clickUrl = url; return this; }
    public AdController withSize(int width, int height) { return this; }
    public AdController build() { return this; }

    public static void onCountdownFinished(AdController controller) {
        controller.countdownLabel.setVisibility(View.GONE);
        controller.closeButton.setVisibility(View.VISIBLE);
        if (controller.videoListener != null) controller.videoListener.onVideoEnd();
    }

    /** A click counts once the countdown has run out or when the ad has a link to open. */
    public static boolean isValidClick(AdController controller) {
        return controller.remainingMillis <= 0 || !TextUtils.isEmpty(controller.clickUrl);
    }

    public static boolean isVideoAd() {
        return true;
    }

    public static AdStateListener getStateListener(AdController controller) {
        return controller.stateListener;
    }

    public void complete() {
        if (stateListener != null) stateListener.onComplete();
    }

    public void close() {
        if (videoListener != null) videoListener.onSkip();
    }

    public void updateState() {
        countdownLabel.setText(String.valueOf(remainingMillis / 1000));
    }

    public void onDownloadFinished() {
        if (overlay != null) overlay.onStatus(1);
    }
}
