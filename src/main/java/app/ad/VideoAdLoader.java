/*
 * Holds the settings for one video ad, builds its AdController, and starts the player activity.
 * configure copies fields from an AdDetail and must run first, because load reads adConfig. load
 * then wires a WebOverlay and this object's three listener fields into a new controller. show
 * registers the loader in AdRegistry under instanceId so the activity can find it. The listener
 * fields turn controller and player callbacks into calls on the DownloadListener given to show and
 * into numbered AdActions.dispatchEvent calls, null-checking that listener since it is unset until
 * show runs.
 */
package app.ad;

import common.util.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.ad.load.ActionListener;
import app.ad.load.AdDetail;
import app.ad.load.DownloadListener;
import app.util.Logger;
import app.util.StringCodec;
import app.util.ThreadUtil;
import app.video.player.PlayerListener;
import app.video.player.VideoView;

import com.pw.player.VideoAdActivity;

/**
 * Loads a video ad into an {@link AdController} and launches the
 * ad player activity.
 */
public class VideoAdLoader {

    /**
     * Set only by configure; load and the onDismiss callback dereference it, so it must be
     * non-null before either runs.
     */
    public AdDetail adConfig;
    public int adType = 2;
    public int orientation = 1;
    public String adUrl;
    public String placementId;
    /**
     * Replaced by configure only when the config supplies a non-empty value.
     */
    public String title = StringCodec.decode("");
    public String description = StringCodec.decode("");
    public String imageUrl;
    public String actionUrl;

    public boolean autoPlay = true;
    public boolean paused = false;
    public boolean finished = false;
    public boolean closed = false;
    public boolean clicked = false;
    public boolean cancelled = false;

    /** Duration passed to the controller */
    public int duration = 15;
    /** Delay passed to the controller */
    public int delay = 0;
    /** Skip time passed to the controller */
    public int skipTime = 0;

    /** Unique instance identifier for AdRegistry lookups */
    public int instanceId;

    /** Request code passed to the player activity */
    public int requestCode = -1;

    /**
     * Captured in the constructor and used by show and every callback, whereas load builds its
     * controller and overlay with its own context argument.
     */
    public Context context;

    /**
     * configure swaps the first token for the second in adUrl on Android 9 and above.
     */
    public static final String LEGACY_TOKEN = StringCodec.decode("");
    public static final String REPLACEMENT_TOKEN = StringCodec.decode("");

    public DownloadListener adCallback;
    public AdCompleteListener completeListener;
    /**
     * Holds the controller from the latest load; each load replaces it.
     */
    public AdController adRequest;

    /**
     * Static tag for logging
     */
    public static String tag() {
        return "";
    }

    /**
     * Per-instance observer passed along when links are opened.
     */
    public AdObserver eventObserver = new CallbackAdapter(this) {
    };

    /** Observer interface passed along when links are opened. */
    public interface AdObserver {
    }

    /** The observer that AdActions reads its loader back from. */
    public static class CallbackAdapter implements AdObserver {
        public final VideoAdLoader outer;

        public CallbackAdapter(VideoAdLoader outer) {
            this.outer = outer;
        }
    }

    /**
     * Creates a loader bound to the given context.
     */
    public VideoAdLoader(Context context) {
        this.context = context;
        // Identity hash codes are not guaranteed unique, so two loaders with the same code would
        // share one AdRegistry key and the later put would replace the earlier one.
        this.instanceId = System.identityHashCode(this);
    }

    /**
     * Start loading the ad banner using the configured parameters.
     *
     * @param callback completion listener
     */
    public void load(Context context, AdCompleteListener callback) {
        // Stored before building so playerListener.onPrepared can report completion back to this
        // caller.
        this.completeListener = callback;

        AdController ads = new AdController(context).init();

        // A null placementId is replaced here so the setters below never receive null.
        if (TextUtils.isEmpty(this.placementId)) {
            this.placementId = "";
        }

        // The overlay path depends on the configured width value
        String serverPath = StringUtils.concat(new StringBuilder(), WebOverlay.ACTION_LOAD, "");

        // Widths of 111 and 112 each pick their own overlay path, and any other width keeps the
        // first one; this reads adConfig, so it fails if configure was never called.
        if (this.adConfig.width == 111) {
            serverPath = StringUtils.concat(new StringBuilder(), WebOverlay.ACTION_LOAD, "");
        }

        if (this.adConfig.width == 112) {
            serverPath = StringUtils.concat(new StringBuilder(), WebOverlay.ACTION_LOAD, "");
        }

        // The controller is given this loader's three listener fields, which is how its callbacks
        // come back into this class.
        AdController req = ads.withOverlay(new WebOverlay(context)
                        .setClientId(this.placementId)
                        .setExtraParam(this.title)
                        .setFooter(this.description)
                        .setRedirectUrl(this.actionUrl)
                        .setMode(1)
                        .setPackageName(this.imageUrl)
                        .setAdType(this.adType)
                        .setUrl(serverPath)
                        .initWebView(context)
                )
                .withPlayerListener(this.playerListener)
                .withStateListener(this.stateListener)
                .withVideoListener(this.videoListener)
                .withAdUrl(this.adUrl)
                .withAutoPlay(this.autoPlay)
                .withDuration(this.duration)
                .withDelay(this.delay)
                .withSkipTime(this.skipTime)
                .withPlacementId(this.placementId)
                .withTitle(this.title, this.description)
                .withAdType(this.adType, this.orientation)
                .withImageUrl(this.imageUrl)
                .withActionUrl(this.actionUrl)
                .withSize(this.adConfig.width, this.adConfig.height)
                .build();

        this.adRequest = req;
        // Event 0 marks a finished load; show sends 1, first frame 2, skip 7, dismiss 8, and
        // stateListener 13 to 16.
        AdActions.dispatchEvent(this.context, this.adConfig, 0);
    }

    /**
     * Launch the video ad player activity.
     *
     * @param callback result callback
     * @param reqCode  request code passed to the activity
     */
    public void show(DownloadListener callback, int reqCode) {
        // A cancelled loader does nothing: no registry entry, no activity, no callbacks.
        if (cancelled) return;

        this.adCallback = callback;
        this.requestCode = reqCode;

        int samllReqCode = this.instanceId;
        // The loader is registered before the activity starts so that the id in the extra can be
        // resolved when the activity opens.
        AdRegistry.ACTIVE_CONTROLLERS.put(samllReqCode, this);

        Intent intent = new Intent(this.context, VideoAdActivity.class);
        intent.putExtra(VideoAdActivity.adIdExtra, samllReqCode);
        intent.putExtra(VideoAdActivity.orientationExtra, 1);
        intent.putExtra("", this.requestCode);
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);

        // Fires right after the launch request, not when the activity is visible.
        if (this.adCallback != null) {
            this.adCallback.onStart();
        }

        AdActions.dispatchEvent(this.context, this.adConfig, 1);
    }

    /**
     * Internal listener for AdController events.
     */
    public AdController.AdStateListener stateListener = new AdController.AdStateListener() {
        @Override
        public void onStart() {
            AdActions.dispatchEvent(VideoAdLoader.this.context, VideoAdLoader.this.adConfig, 13);
        }

        @Override
        public void onResume() {
            AdActions.dispatchEvent(VideoAdLoader.this.context, VideoAdLoader.this.adConfig, 14);
        }

        @Override
        public void onPause() {
            AdActions.dispatchEvent(VideoAdLoader.this.context, VideoAdLoader.this.adConfig, 15);
        }

        @Override
        public void onComplete() {
            AdActions.dispatchEvent(VideoAdLoader.this.context, VideoAdLoader.this.adConfig, 16);
        }

        @Override
        public void onProgress(int loadProgress) {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode(""));
            if (VideoAdLoader.this.adCallback != null) {
                VideoAdLoader.this.adCallback.onProgress(loadProgress);
            }
        }

        @Override
        public void onAction(ActionListener params, boolean clicked) {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode(""));
            // The link is opened first, and onRetrying is then reported whether or not a link was
            // allowed.
            AdActions.openLinkIfAllowed(VideoAdLoader.this.context, VideoAdLoader.this.adConfig, 1, params, VideoAdLoader.this.adCallback, VideoAdLoader.this.eventObserver, clicked);
            if (VideoAdLoader.this.adCallback != null) {
                VideoAdLoader.this.adCallback.onRetrying();
            }
        }

        @Override
        public void onDismiss(ActionListener params, boolean clicked) {
            // params can be null here, since AdClickListener passes null; the close callback runs
            // first, the link opens only for a non-empty reportUrl, and event 8 is always sent.
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode(""));
            if (VideoAdLoader.this.adCallback != null) {
                VideoAdLoader.this.adCallback.onClose();
            }
            if (!TextUtils.isEmpty(VideoAdLoader.this.adConfig.reportUrl)) {
                AdActions.openLinkIfAllowed(VideoAdLoader.this.context, VideoAdLoader.this.adConfig, 1, params, VideoAdLoader.this.adCallback, VideoAdLoader.this.eventObserver, clicked);
            }
            AdActions.dispatchEvent(VideoAdLoader.this.context, VideoAdLoader.this.adConfig, 8);
        }
    };

    /**
     * Internal PlayerListener implementation forwarding callbacks
     * to the {@link DownloadListener} and {@link AdCompleteListener}.
     */
    public PlayerListener playerListener = new VideoView.DefaultPlayerListener() {
        @Override
        public void onReady() {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode(""));
        }

        @Override
        public void onPrepared() {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode(""));
            // Load completion for the load caller means the player has been prepared, not that the
            // ad has been shown.
            if (VideoAdLoader.this.completeListener != null) {
                VideoAdLoader.this.completeListener.onComplete();
            }
        }

        @Override
        public void onStart() {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode(""));
        }

        @Override
        public void onFirstFrame() {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode(""));
            // The first rendered frame is what reports the ad as opened.
            if (VideoAdLoader.this.adCallback != null) {
                VideoAdLoader.this.adCallback.onOpen();
            }
            AdActions.dispatchEvent(VideoAdLoader.this.context, VideoAdLoader.this.adConfig, 2);
        }

        @Override
        public void onPosition(int position) {
            if (VideoAdLoader.this.adCallback != null) {
                VideoAdLoader.this.adCallback.onWait(position);
            }
        }

        @Override
        public void onResume() {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode(""));
        }

        @Override
        public void onProgress(int loadProgress) {
            // Player progress goes both to the caller and to AdActions.trackProgress.
            if (VideoAdLoader.this.adCallback != null) {
                VideoAdLoader.this.adCallback.onRetry(loadProgress);
            }
            AdActions.trackProgress(VideoAdLoader.this.context, loadProgress, VideoAdLoader.this.adConfig);
        }

        @Override
        public void onComplete() {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode(""));
            // adCallback is null-checked when the runnable executes on the main thread, not when
            // it is posted.
            Runnable uiTask = new Runnable() {
                @Override
                public void run() {
                    if (VideoAdLoader.this.adCallback != null) {
                        VideoAdLoader.this.adCallback.onPause();
                    }
                }
            };
            // A zero delay makes runOnMain use a plain post.
            ThreadUtil.runOnMain(uiTask, 0);
        }

        @Override
        public void onError(String errorMsg) {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode("") + errorMsg);
        }

        @Override
        public void onRelease() {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode(""));
        }
    };

    /**
     * Internal AdVideoListener implementation forwarding callbacks.
     */
    public AdController.AdVideoListener videoListener = new AdController.AdVideoListener() {
        @Override
        public void onReady() {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode(""));
            if (VideoAdLoader.this.adCallback != null) {
                VideoAdLoader.this.adCallback.onReady();
            }
        }

        @Override
        public void onLink(String url, ActionListener params, boolean value) {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode("") + url);
            // url must be non-null or equals throws; URLs matching INTENT_PREFIX or ACTION_BACK
            // are not opened, but onFailure is still reported for every URL.
            if (!url.equals(WebOverlay.INTENT_PREFIX) && !url.equals(WebOverlay.ACTION_BACK)) {
                AdActions.openLinkIfAllowed(VideoAdLoader.this.context, VideoAdLoader.this.adConfig, 1, params, VideoAdLoader.this.adCallback, VideoAdLoader.this.eventObserver, value);
            }
            if (VideoAdLoader.this.adCallback != null) {
                VideoAdLoader.this.adCallback.onFailure(url);
            }
        }

        @Override
        public void onVideoEnd() {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode(""));
        }

        @Override
        public void onSkip() {
            Logger.logWarn(VideoAdLoader.tag(), StringCodec.decode(""));
            if (VideoAdLoader.this.adCallback != null) {
                VideoAdLoader.this.adCallback.onSkip();
            }
            // Skip is reported to the caller before event 7 is dispatched.
            AdActions.dispatchEvent(VideoAdLoader.this.context, VideoAdLoader.this.adConfig, 7);
        }
    };

    /**
     * Configure this loader from an ad config.
     *
     * @param config           the ad config
     * @param durationSeconds  duration passed to the controller, used only if positive
     * @param type             ad type
     * @param orientationValue orientation
     */
    public void configure(AdDetail config, int durationSeconds, int type, int orientationValue) {
        // Any Throwable, such as a null config or null adConfig.title, stops assignment partway,
        // leaving earlier fields set and later ones at their previous values.
        try {
            Logger.logWarn("", StringCodec.decode("") + durationSeconds);

            this.adConfig = config;
            this.adType = type;
            this.orientation = orientationValue;
            // The ad URL is taken from the config's title field.
            this.adUrl = this.adConfig.title;

            // On Android 9+, replace a token in the ad URL
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                this.adUrl = this.adUrl.replace(LEGACY_TOKEN, REPLACEMENT_TOKEN);
            }

            // Zero or negative values keep the current duration, which defaults to 15.
            if (durationSeconds > 0) {
                this.duration = durationSeconds;
            }

            if (!TextUtils.isEmpty(this.adConfig.description)) {
                this.placementId = this.adConfig.description;
            }

            if (!TextUtils.isEmpty(this.adConfig.brand)) {
                this.title = this.adConfig.brand;
            }

            if (!TextUtils.isEmpty(this.adConfig.category)) {
                this.description = this.adConfig.category;
            }

            String cid = "";
            if (this.adConfig.priority == 1) {
                cid = this.adConfig.packageName;
            } else if (this.adConfig.priority == 2) {
                cid = this.adConfig.mediaId;
            }

            // trackUrl feeds imageUrl and reportUrl feeds actionUrl; onDismiss later checks the
            // same reportUrl.
            if (!TextUtils.isEmpty(this.adConfig.trackUrl)) {
                this.imageUrl = this.adConfig.trackUrl;
            }

            if (!TextUtils.isEmpty(this.adConfig.reportUrl)) {
                this.actionUrl = this.adConfig.reportUrl;
            }

        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }
}
