/*
 * A FrameLayout that hosts a SurfaceView and a PlayerControl, by default a MediaPlayerImpl. It
 * forwards its own PlayerControl calls to that player and relays the player's events to an outer
 * listener, or to a no-op listener when none is set. setPlayer creates the surface and registers
 * SurfaceCallback, and attach sizes the surface and adds it. When the surface is created,
 * SurfaceCallback starts, restores, resumes or re-prepares the player, depending on the resuming
 * and surfaceLost flags that pause, resume and surfaceDestroyed maintain. layoutSurface sizes the
 * surface from the screen and the video size held by MediaPlayerImpl.
 */
package app.video.player;

import app.util.Logger;
import app.util.StringCodec;
import app.util.ThreadUtil;
import common.util.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout
        implements PlayerControl, PlayerListener {
    public static final String TAG = VideoView.class.getName();

    /**
     * Set by setPlayer and cleared by release. The forwarding methods use it without a check, so
     * setPlayer or useDefaultPlayer must come first.
     */
    public PlayerControl player;
    public SurfaceHolder holder;
    public SurfaceView surfaceView;

    public Context context;
    public Activity activity;
    public PlayerListener listener;
    public SurfaceCallback surfaceCallback;
    public ViewListener viewListener;

    /**
     * Overwritten from MediaPlayerImpl by each layoutSurface call, so values given to
     * withVideoWidth or withVideoHeight last only until the next layout.
     */
    public double videoWidth;
    public double videoHeight;
    /**
     * Computed by layoutSurface and used again by attach when it adds the surface.
     */
    public int layoutWidth;
    public int layoutHeight;
    /**
     * MIN_VALUE means no layout has happened yet; onPrepared lays out again only after attach or
     * withRotation has stored a real value.
     */
    public int rotation = Integer.MIN_VALUE;

    /**
     * paused is set by pause and cleared by resume; resuming is set by resume and cleared by
     * pause; surfaceLost is set by surfaceDestroyed and cleared by onResume.
     */
    public boolean paused;
    public boolean resuming;
    public boolean surfaceLost;
    /**
     * Set by start and by the first surface creation; onPrepared starts the player only when this
     * is true and the view is not paused.
     */
    public boolean started = false;

    public VideoView(Context context) {
        super(context, null, 0);
        // Keeps only the application context, which ensureSurface uses to build the SurfaceView;
        // the Activity comes separately through attach.
        this.context = context.getApplicationContext();
    }

    public static PlayerListener playerListenerOf(VideoView videoView) {
        return videoView.getPlayerListener();
    }

    public VideoView setPlayer(PlayerControl player) {
        // The surface is ensured before the player exists. A null player becomes a new
        // MediaPlayerImpl, and the view registers as its listener so every event passes through
        // here.
        ensureSurface();

        this.player = (null == player ? new MediaPlayerImpl() : player);
        this.player.setPlayerListener(this);
        return this;
    }

    public VideoView loadPlayer() {
        player.load();
        return this;
    }

    @Override
    public void onFirstFrame() {
        // Posted to the main thread because MediaPlayerImpl raises this event from its Timer
        // thread.
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                playerListenerOf(VideoView.this).onFirstFrame();
            }
        }, 0);
    }

    // Scales the surface to fit the screen for the given screen orientation, keeping the video's aspect ratio.
    public final void layoutSurface(int rotation) {
        this.rotation = rotation;
        Activity activity = this.activity;
        // Before attach has supplied an Activity, only the rotation is stored.
        if (activity != null) {
            int screenWidth;
            // Below API 19 the resources' display metrics are read; from API 19 on, the display's
            // real metrics are used.
            if (Build.VERSION.SDK_INT < 19) {
                screenWidth = activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                screenWidth = metrics.widthPixels;
            }
            int screenHeight;
            if (Build.VERSION.SDK_INT < 19) {
                screenHeight = activity.getApplication().getResources().getDisplayMetrics().heightPixels;
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                screenHeight = metrics.heightPixels;
            }
            // Requires the player to be a MediaPlayerImpl; any other PlayerControl makes this cast
            // throw.
            MediaPlayerImpl impl = (MediaPlayerImpl) player;
            this.videoWidth = impl.videoWidth;
            this.videoHeight = impl.videoHeight;
            // An unknown size of 0 falls back to the screen size, so the surface then fills the
            // screen.
            if (this.videoWidth == 0.0) {
                this.videoWidth = screenWidth;
            }
            if (this.videoHeight == 0.0) {
                this.videoHeight = screenHeight;
            }
            Logger.logWarn(TAG, StringUtils.newBuilder("").append(this.videoWidth).append(StringCodec.decode(""))
                    .append(this.videoHeight).toString());
            // landscape (0) or reverse landscape (8)
            if (Build.VERSION.SDK_INT < 19 && (rotation == 0 || rotation == 8)) {
                // Width and height are swapped for the landscape codes only on APIs below 19.
                int swap = screenHeight;
                screenHeight = screenWidth;
                screenWidth = swap;
            }
            float scaleX = (float) screenWidth / (float) this.videoWidth;
            float scaleY = (float) screenHeight / (float) this.videoHeight;
            // The fit scale is the smaller ratio, which keeps the whole video visible. A 1920x1080
            // video on a 1080x1920 screen gives 0.5625 and 1.78, so the surface is 1080x607 and
            // centred.
            float min = Math.min(scaleX, scaleY);
            double scale;
            // portrait (1) or sensor portrait (7)
            if (this.videoHeight > this.videoWidth && (rotation == 1 || rotation == 7)) {
                // A tall video in a portrait orientation takes the larger ratio and fills the
                // screen with one side overflowing: 720x1440 on 1080x1920 gives 1.5 and 1.33, so
                // the surface is 1080x2160.
                float max = Math.max(scaleX, scaleY);
                layoutWidth = (int) (this.videoWidth * (double) max);
                scale = max;
            } else {
                scale = min;
                layoutWidth = (int) (this.videoWidth * scale);
            }
            // The height uses the same scale as the width, which keeps the aspect ratio.
            layoutHeight = (int) (this.videoHeight * scale);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
            params.gravity = Gravity.CENTER;
            surfaceView.setLayoutParams(params);
        }
    }

    private PlayerListener getPlayerListener() {
        // Lazily installs a no-op listener, so every relay method has a target even after release
        // cleared the field.
        if (listener == null) {
            listener = new DefaultPlayerListener();
        }
        return listener;
    }

    @Override
    public PlayerControl setPlayerListener(PlayerListener playerListener) {
        // Replaces only the outer listener; the player keeps reporting to this view.
        return withPlayerListener(playerListener);
    }

    @Override
    public PlayerControl setViewListener(ViewListener viewListener) {
        return withViewListener(viewListener);
    }

    public VideoView withSoundEnabled(boolean enabled) {
        player.setSoundEnabled(enabled);
        return this;
    }

    @Override
    public void onStart() {
        getPlayerListener().onStart();
    }

    @Override
    public void onPosition(int positionInMS) {
        getPlayerListener().onPosition(positionInMS);
    }

    public void attach(int rotation, Activity activity) {
        // Needs setPlayer first, since that creates surfaceView. Before onPrepared the video size
        // is usually 0, so this first layout fills the screen until onPrepared lays out again with
        // the real size.
        this.activity = activity;
        setBackgroundColor(Color.BLACK);
        layoutSurface(rotation);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
        params.gravity = Gravity.CENTER;
        addView(surfaceView, params);
    }

    @Override
    public void prepare(SurfaceHolder surfaceHolder) {
        player.prepare(surfaceHolder);
    }

    @Override
    public void onError(String error) {
        getPlayerListener().onError(error);
    }

    public final void destroyViews(View... views) {
        // Each view is detached from its parent, emptied if it is a group, and has its drawing
        // cache dropped; a failure on one view is logged and the loop goes on.
        if (views != null && views.length != 0) {
            for (View view : views) {
                if (view != null) {
                    try {
                        ViewParent parent = view.getParent();
                        if (parent != null) {
                            ((ViewGroup) parent).removeView(view);
                        }
                        if (view instanceof ViewGroup) {
                            ((ViewGroup) view).removeAllViews();
                        }
                        view.destroyDrawingCache();
                    } catch (Throwable e) {
                        Logger.logWarn(TAG, StringCodec.decode("") + e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public PlayerControl setDisplay(SurfaceHolder holder) {
        return withDisplay(holder);
    }

    @Override
    public PlayerControl setDataSource(String url) {
        return withDataSource(url);
    }

    @Override
    public PlayerControl setSoundEnabled(boolean enabled) {
        return withSoundEnabled(enabled);
    }

    public VideoView withPlayerListener(PlayerListener playerListener) {
        this.listener = playerListener;
        return this;
    }

    public VideoView withViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        return this;
    }

    @Override
    public void onReady() {
        getPlayerListener().onReady();
    }

    @Override
    public void onProgress(int progress) {
        getPlayerListener().onProgress(progress);
    }

    public VideoView withVideoWidth(int videoWidth) {
        // Lost at the next layoutSurface, which reads the size from MediaPlayerImpl.
        this.videoWidth = videoWidth;
        return this;
    }

    public VideoView withDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
        return this;
    }

    public VideoView withDataSource(String url) {
        player.setDataSource(url);
        return this;
    }

    @Override
    public void onPrepared() {
        // A start that arrived before preparation was ignored by MediaPlayerImpl; the started flag
        // lets it take effect here, unless the view has been paused since.
        int rotation = this.rotation;
        if (rotation != Integer.MIN_VALUE) {
            layoutSurface(rotation);
        }
        if (started && !paused) {
            player.start();
        }
        getPlayerListener().onPrepared();
    }

    public VideoView withVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
        return this;
    }

    @Override
    public void onResume() {
        // MediaPlayerImpl reports onResume after a prepare that went on to play, so the surface is
        // usable again and later creations take the normal path.
        surfaceLost = false;
        getPlayerListener().onResume();
    }

    public VideoView withRotation(int rotation) {
        // Lays out again and asks for a new layout pass so that the new parameters apply.
        layoutSurface(rotation);
        requestLayout();
        return this;
    }

    @Override
    public void onComplete() {
        getPlayerListener().onComplete();
    }

    @Override
    public PlayerControl setVideoHeight(int videoHeight) {
        return withVideoHeight(videoHeight);
    }

    @Override
    public PlayerControl setVideoWidth(int videoWidth) {
        return withVideoWidth(videoWidth);
    }

    @Override
    public void onRelease() {
        getPlayerListener().onRelease();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public PlayerControl setRotation(int rotation) {
        return withRotation(rotation);
    }

    public VideoView useDefaultPlayer() {
        // Passing null makes setPlayer create a MediaPlayerImpl.
        setPlayer((PlayerControl) null);
        return this;
    }

    public final void ensureSurface() {
        // Reuses an existing SurfaceView, and the callback is added only once, so repeated calls
        // do not double the surface events.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(context);
        }
        holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        if (surfaceCallback == null) {
            surfaceCallback = new SurfaceCallback();
            holder.addCallback(surfaceCallback);
        }
    }

    @Override
    public void pause() {
        Logger.logWarn(TAG, StringCodec.decode(""));
        try {
            // Clearing resuming lets the next resume run. The ViewListener hears of the pause
            // before the player pauses.
            paused = true;
            resuming = false;
            if (viewListener != null) {
                viewListener.onPausing();
            }
            player.pause();
        } catch (Throwable e) {
            String message = StringCodec.decode("") + e.getMessage();
        }
    }

    @Override
    public void release() {
        try {
            // Order: release the player, detach the callback so that surface events stop reaching
            // it, notify the outer listener and then drop it, and finally remove the surface.
            if (player != null) {
                player.release();
                player = null;
            }
            if (holder != null) {
                if (surfaceCallback != null) {
                    holder.removeCallback(surfaceCallback);
                }
                holder = null;
            }
            getPlayerListener().onRelease();
            listener = null;
            this.activity = null;
            destroyViews(new View[]{surfaceView});
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, TAG);
        }
    }

    @Override
    public void start() {
        Logger.logWarn(TAG, StringCodec.decode(""));
        // Recorded so that onPrepared can start playback if the player is not yet prepared.
        started = true;
        player.start();
    }

    @Override
    public void resume() {
        Logger.logWarn(TAG, StringCodec.decode(""));
        try {
            // Runs once per pause, since resuming blocks repeats until pause clears it. If the
            // surface was lost, it only ensures the surface; surfaceCreated then sees resuming and
            // surfaceLost and prepares the player again.
            if (paused && !resuming) {
                paused = false;
                resuming = true;
                if (surfaceLost) {
                    ensureSurface();
                } else {
                    if (viewListener != null) {
                        viewListener.onResuming();
                    }
                    player.resume();
                }
                if (viewListener != null) {
                    viewListener.onResumed();
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public PlayerControl load() {
        return loadPlayer();
    }

    public static class DefaultPlayerListener implements PlayerListener {
        @Override
        public void onStart() {}

        @Override
        public void onPosition(int positionInMS) {}

        @Override
        public void onError(String error) {}

        @Override
        public void onReady() {}

        @Override
        public void onProgress(int progress) {}

        @Override
        public void onPrepared() {}

        @Override
        public void onResume() {}

        @Override
        public void onComplete() {}

        @Override
        public void onFirstFrame() {}

        @Override
        public void onRelease() {}
    }

    /**
     * Drives the player from the surface lifecycle.
     */
    public class SurfaceCallback implements SurfaceHolder.Callback {
        public SurfaceCallback() {}

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Logger.logWarn(TAG, StringCodec.decode(""));
            try {
                boolean resuming = VideoView.this.resuming;
                // Defaults to the portrait code 1, and landscape uses 0; any other orientation
                // skips the layout but still prepares.
                int rotation = 1;
                if (resuming) {
                    String message = StringCodec.decode("") + surfaceLost;
                    if (surfaceLost) {
                        // the surface was destroyed while paused: lay out again and prepare anew
                        Configuration configuration = activity.getResources().getConfiguration();
                        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            rotation = 0;
                            layoutSurface(rotation);
                        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            layoutSurface(rotation);
                        }
                        // prepare sets playWhenReady, so onPrepared seeks to savedPosition and
                        // starts. MediaPlayerImpl then calls onResume, which clears surfaceLost.
                        player.prepare(surfaceHolder);
                    } else {
                        // The surface survived the pause, so the paused player simply continues.
                        player.resume();
                        if (viewListener != null) {
                            viewListener.onResuming();
                        }
                    }
                } else {
                    String message = StringCodec.decode("") + surfaceLost;
                    String text;
                    // First creation: attach the display and start. start is ignored until the
                    // player is prepared, but started lets onPrepared start it later.
                    if (!surfaceLost) {
                        player.setDisplay(surfaceHolder);
                        started = true;
                        player.start();
                        if (viewListener != null) {
                            viewListener.onSurfaceReady();
                        }
                        text = "";
                    } else {
                        // The surface came back without a resume. restoreDisplay prepares again
                        // and only seeks, so playback stays paused; this cast also requires a
                        // MediaPlayerImpl.
                        if (viewListener != null) {
                            viewListener.onSurfaceRestored();
                        }
                        ((MediaPlayerImpl) player).restoreDisplay(surfaceHolder);
                        text = "";
                    }
                    StringCodec.decode(text);
                }
            } catch (Throwable e) {
                String message = StringCodec.decode("") + e.toString();
                // Failures go through this view's onError to the outer listener.
                onError(message);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Logger.logWarn(TAG, StringCodec.decode(""));
            // Flagged first, so that the next resume or surfaceCreated takes the restore path.
            // Calling the player's pause directly records savedPosition but leaves this view's
            // paused and resuming flags unchanged.
            surfaceLost = true;
            try {
                if (player.isPlaying()) {
                    player.pause();
                }
            } catch (Throwable e) {
                String message = StringCodec.decode("") + e.toString();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {}
    }
}
