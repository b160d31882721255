/*
 * Wraps an Android MediaPlayer, registers itself for its completion, error, prepared, size and
 * buffering callbacks, and turns them into PlayerListener events. Playback is prepared in one of
 * two ways: synchronously on a background thread through load and PrepareTask, or asynchronously
 * through prepare or restoreDisplay. onPrepared then picks its next step from the playWhenReady
 * and restoreOnPrepare flags. Once playback starts, a Timer runs ProgressTask every 20 ms to
 * report position, first frame, ready, rising percentage progress and completion. The flags,
 * savedPosition and maxProgress are plain public fields shared by the caller's thread, the Timer
 * thread and the MediaPlayer callbacks.
 */
package app.video.player;

import app.util.Logger;
import app.util.StringCodec;
import app.util.ThreadUtil;
import common.util.StringUtils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerImpl implements PlayerControl,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener {
    public static final String TAG = MediaPlayerImpl.class.getName();

    /**
     * Created in the constructor and set to null by release. Methods such as start,
     * getCurrentPosition and setDisplay use it without a null check, so they must not run after
     * release.
     */
    public MediaPlayer mediaPlayer;

    public String dataSource;
    /**
     * Set by pause and cleared by resume; start refuses to run while it is true.
     */
    public boolean paused = false;
    /**
     * Set by prepare and resume, cleared by pause. When true, onPrepared seeks to savedPosition
     * and starts at once instead of only reporting onPrepared.
     */
    public boolean playWhenReady = false;
    public boolean prepared = false;
    /**
     * Cleared the first time ProgressTask sees a positive position, so onFirstFrame fires once per
     * instance.
     */
    public boolean firstPlay = true;
    /**
     * Set by restoreDisplay. While playWhenReady is false it makes onPrepared only seek back,
     * without marking prepared or notifying the listener.
     */
    public boolean restoreOnPrepare = false;
    public int videoWidth;
    public int videoHeight;
    /**
     * Position in milliseconds, written by pause and onCompletion and used as the seek target in
     * onPrepared.
     */
    public int savedPosition;

    public PlayerListener listener;

    public Timer timer;
    public ProgressTask progressTask;
    /**
     * Highest percentage reported so far. It starts at -1 so that the first report of 0 passes the
     * strict greater-than test in updateProgress.
     */
    public int maxProgress = -1;
    /**
     * Written on the Timer thread when the first positive position arrives, so onReady is reported
     * once.
     */
    public volatile boolean started = false;
    /**
     * Set when ProgressTask detects the end, so that onComplete and the final 100 are reported
     * once.
     */
    public boolean ended;

    @Override
    public void onBufferingUpdate(final MediaPlayer mp, int percent) {
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Logger.logWarn(TAG, StringCodec.decode(""));
        // Reads the final position and seeks to it, so savedPosition holds where playback stopped.
        savedPosition = this.mediaPlayer.getCurrentPosition();
        this.mediaPlayer.seekTo(savedPosition);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.logWarn(TAG, StringCodec.decode(""));
        // Failures thrown by the listener are swallowed. Returning false tells MediaPlayer that
        // the error was not handled, so it goes on to call onCompletion.
        try {
            getListener().onError(String.format(StringCodec.decode(""), what, extra));
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Lazily installs a no-op DefaultPlayerListener, so callers never get null, even after release
     * or setPlayerListener(null) has cleared the field.
     */
    public final PlayerListener getListener() {
        if (null == listener)
            listener = new VideoView.DefaultPlayerListener();
        return listener;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Logger.logWarn(TAG, StringCodec.decode(""));
        // Does nothing once release has cleared the field.
        if (null == this.mediaPlayer)
            return;

        // VideoView.layoutSurface reads these two fields directly; 0 means the size is unknown,
        // and layoutSurface then falls back to the screen size.
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        StringUtils.newBuilder("").append(videoWidth).append(StringCodec.decode("")).append(videoHeight).toString();

        // Three outcomes: after prepare or resume it marks prepared, seeks, starts and reports
        // onResume; after restoreDisplay alone it only seeks; otherwise, as after load, it marks
        // prepared and reports onPrepared.
        if (playWhenReady) {
            prepared = true;
            this.mediaPlayer.seekTo(savedPosition);
            this.mediaPlayer.start();
            startProgressTimer();
            getListener().onResume();
        } else if (restoreOnPrepare) {
            this.mediaPlayer.seekTo(savedPosition);
        } else {
            // Marking prepared unlocks start and getDuration; VideoView.onPrepared may call start
            // from here.
            prepared = true;
            getListener().onPrepared();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        Logger.logWarn(TAG, StringCodec.decode(""));
    }

    /**
     * Registers this object for all five callbacks before any source is set, routes audio to the
     * music stream and keeps the screen on while playing.
     */
    public MediaPlayerImpl() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    @Override
    public PlayerControl load() {
        try {
            // A null or empty source is reported as an error instead of being prepared. Otherwise
            // the blocking prepare runs through PrepareTask off the caller's thread.
            if (TextUtils.isEmpty(dataSource)) {
                getListener().onError(StringCodec.decode(""));
            } else {
                ThreadUtil.runInBackground(new PrepareTask(this), 0);
            }
        } catch (Exception e) {
            getListener().onError(e.getMessage());
            Logger.logWarn(TAG, StringCodec.decode("") + e.toString());
        }
        return this;
    }

    @Override
    public void prepare(final SurfaceHolder surfaceHolder) {
        Logger.logWarn(TAG, StringCodec.decode(""));
        // Set before preparing, so that onPrepared resumes from savedPosition and starts at once.
        playWhenReady = true;
        try {
            if (TextUtils.isEmpty(dataSource)) {
                getListener().onError(StringCodec.decode(""));
                return;
            } else {
                // A player that is playing is left alone, and then only the flag changes.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(dataSource);
                    mediaPlayer.setDisplay(surfaceHolder);
                    // Returns immediately and onPrepared finishes the work; any Throwable, such as
                    // one from calling in the wrong state, goes to the listener with a prefix.
                    mediaPlayer.prepareAsync();
                }
            }
        } catch (Throwable e) {
            String message = StringCodec.decode("") + e.getMessage();
            getListener().onError(message);
        }

    }

    @Override
    public void start() {
        // Ignored until onPrepared has set prepared, and while paused, where resume applies
        // instead. Each accepted call restarts the progress timer.
        if (!prepared) return;
        if (paused) return;

        Logger.logWarn(TAG, StringCodec.decode("") + System.currentTimeMillis());
        getListener().onStart();
        mediaPlayer.start();
        startProgressTimer();
    }

    @Override
    public void release() {
        try {
            // A second call finds the field null and does nothing.
            if (null != mediaPlayer) {
                // The player is stopped only if it is playing, then its native resources are
                // freed.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;

                stopProgressTimer();
                timer = null;
                progressTask = null;
                // After this, getListener hands out a fresh no-op listener.
                listener = null;
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, TAG);
        }
    }

    @Override
    public void resume() {
        Logger.logWarn(TAG, StringCodec.decode(""));
        // Acts only after pause, before anything has set playWhenReady again, and once prepared.
        // The native player continues from its paused point; savedPosition is not used.
        if (paused && !playWhenReady && prepared) {
            paused = false;
            playWhenReady = true;
            mediaPlayer.start();
            startProgressTimer();
        }
    }

    public final void startProgressTimer() {
        // Cancels any earlier timer first, so only one ProgressTask runs at a time; a cancelled
        // Timer cannot be rescheduled, hence a new one.
        stopProgressTimer();

        timer = new Timer();
        // ProgressTask reads the duration when it is built, so this must run after preparation.
        progressTask = new ProgressTask();
        Logger.logWarn(TAG, StringCodec.decode("") + mediaPlayer.getDuration());
        // No delay, fixed rate, 20 ms period: about 50 ticks a second on the Timer's own thread.
        timer.scheduleAtFixedRate(progressTask, 0, 20);
    }

    public final void stopProgressTimer() {
        // Only cancels; the fields keep the dead objects until the next start or release.
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (progressTask != null) {
                progressTask.cancel();
            }
        } catch (Throwable e) {
            Logger.logInfo(e.getMessage());
        }
    }

    @Override
    public PlayerControl setVideoWidth(int videoWidth) {
        return this;
    }

    @Override
    public PlayerControl setVideoHeight(int videoHeight) {
        return this;
    }

    @Override
    public boolean isPlaying() {
        // Reports false after release or when the native call throws.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                return true;
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, TAG);
        }
        return false;
    }

    @Override
    public void pause() {
        // The flags are set even when nothing is playing, so a prepare that finishes later does
        // not start playback by itself.
        paused = true;
        playWhenReady = false;
        try {
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                stopProgressTimer();
                // The position is captured before pausing, so restoreDisplay and a later prepare
                // can seek back to it.
                savedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, TAG);
        }
    }

    // Re-attaches a recreated surface; onPrepared then only seeks back to the saved position.
    public void restoreDisplay(final SurfaceHolder holder) {
        try {
            Logger.logWarn(TAG, StringCodec.decode(""));
            // The flag takes effect in onPrepared only while playWhenReady is false, as it is
            // after pause. A reset loses the position, so the savedPosition recorded by pause is
            // what is restored.
            restoreOnPrepare = true;
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.setDisplay(holder);
                mediaPlayer.prepareAsync();
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, TAG);
        }
    }

    @Override
    public int getDuration() {
        // Returns 0 until prepared, because MediaPlayer has no duration before preparation.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public PlayerControl setDataSource(String url) {
        // Only stored; it takes effect at the next load, prepare or restoreDisplay.
        dataSource = url;
        return this;
    }

    @Override
    public PlayerControl setDisplay(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
        return this;
    }

    @Override
    public PlayerControl setSoundEnabled(boolean enabled) {
        try {
            // The values are left and right gains from 0 to 1, so on means full volume and off
            // means mute; any earlier level is not kept.
            if (enabled)
                mediaPlayer.setVolume(1, 1);
            else
                mediaPlayer.setVolume(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public PlayerControl setRotation(int rotation) {
        // No-op kept for the interface; returns this for chaining.
        return this;
    }

    @Override
    public PlayerControl setPlayerListener(PlayerListener playerListener) {
        // Null is allowed; getListener then substitutes a no-op listener.
        listener = playerListener;
        return this;
    }

    @Override
    public PlayerControl setViewListener(ViewListener viewListener) {
        // No-op kept for the interface.
        return this;
    }

    // Polls the playback position every 20 ms and reports position, progress and completion.
    public class ProgressTask extends TimerTask {
        /**
         * Duration in milliseconds, captured once when the task is built.
         */
        public int duration;

        public ProgressTask() {
            this.duration = mediaPlayer.getDuration();
        }

        @Override
        public void run() {
            // Any Exception in a tick is swallowed, because an exception escaping run would end
            // the Timer's thread and every later tick.
            try {
                int cur = mediaPlayer.getCurrentPosition();

                // Skips ticks whose position lies outside 0 to duration.
                if (cur < 0 || cur > duration)
                    return;

                if (firstPlay && cur > 0) {
                    firstPlay = false;
                    // Runs on the Timer thread; VideoView moves this event to the main thread, but
                    // the other events here stay on the Timer thread.
                    getListener().onFirstFrame();
                }

                listenerOf(MediaPlayerImpl.this).onPosition(cur);

                // The first positive position reports onReady and progress 0, then returns, so no
                // percentage is computed on that tick.
                if (cur > 0 && !started) {
                    getListener().onReady();
                    started = true;
                    Logger.logWarn(TAG, StringCodec.decode(""));
                    updateProgress(MediaPlayerImpl.this, 0);
                    return;
                }

                // Integer percentage: cur 4500 of duration 60000 gives 450000 / 60000 = 7.
                int progress = cur * 100 / duration;
                // The end is declared in the last whole second: for duration 60500, duration /
                // 1000 is 60, so the first tick with cur between 59000 and 59999 reports 100 and
                // onComplete, and stops the timer.
                if ((cur / 1000 + 1) == (duration / 1000) && !ended) {
                    Logger.logWarn(TAG, StringCodec.decode(""));
                    ended = true;
                    updateProgress(MediaPlayerImpl.this, 100);
                    stopProgressTimer();

                    listenerOf(MediaPlayerImpl.this).onComplete();
                } else {
                    updateProgress(MediaPlayerImpl.this, progress);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static void updateProgress(MediaPlayerImpl player, int progress) {
        // Only strictly larger values pass, so reported progress never falls and each percentage
        // is sent once. For example, after 7 has been sent, a tick computing 7, or 5 after a seek
        // back, sends nothing.
        if (progress > player.maxProgress) {
            player.maxProgress = progress;
            player.getListener().onProgress(progress);
        }
    }

    public static PlayerListener listenerOf(MediaPlayerImpl player) {
        // Static accessor that lets the inner task and PrepareTask reach the lazily created
        // listener.
        return player.getListener();
    }
}
