/*
 * Robolectric tests of the video player classes. ShadowMediaPlayer is given a 3000 ms video for a
 * path under the files directory, so no real file is read. The first test registers a
 * VideoAdLoader in AdRegistry, opens VideoAdActivity with its instanceId and steps the main looper
 * until the loader's listener hears onComplete. The second drives a VideoView directly through
 * prepare, pause, resume and release and checks that a source with no media info reports one
 * error. The third checks the layout ratio for a portrait video.
 */
package com.pw.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.ad.AdRegistry;
import app.ad.VideoAdLoader;
import app.video.player.MediaPlayerImpl;
import app.video.player.VideoView;

/** The SDK's player screen plays a loader's local video through VideoView and MediaPlayerImpl to its end. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdActivityTest {

    @Test
    public void playsTheRegisteredLoadersVideoToOnComplete() throws Exception {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad.mp4").getPath();
        // MediaInfo(3000, 0) gives a duration of 3000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoAdLoader loader = new VideoAdLoader(RuntimeEnvironment.getApplication());
        loader.adUrl = path;
        AtomicBoolean completed = new AtomicBoolean();
        loader.playerListener = new VideoView.DefaultPlayerListener() {
            @Override
            public void onComplete() {
                completed.set(true);
            }
        };
        // The activity gets only the id in its intent, so the loader is registered under that id
        // before it starts.
        AdRegistry.ACTIVE_CONTROLLERS.put(loader.instanceId, loader);

        VideoAdActivity activity = Robolectric.buildActivity(VideoAdActivity.class,
                new Intent().putExtra(VideoAdActivity.adIdExtra, loader.instanceId)).setup().get();
        SurfaceHolder holder = activity.videoView.holder;
        // Robolectric's fake surface does not call its callbacks by itself, so surfaceCreated is
        // sent to each one to let playback begin.
        for (SurfaceHolder.Callback callback : shadowOf(activity.videoView.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Each step sleeps 30 ms of real time and then moves the main looper's clock 50 ms, for at
        // most 58 steps (2900 ms), stopping as soon as onComplete arrives.
        for (int played = 0; played < 2900 && !completed.get(); played += 50) {
            Thread.sleep(30);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertTrue(completed.get());
    }

    @Test
    public void playbackStartedByPrepareResumesAndABadSourceReportsAnError() {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad.mp4").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<String> errors = new ArrayList<>();
        VideoView.DefaultPlayerListener listener = new VideoView.DefaultPlayerListener() {
            @Override
            public void onError(String error) {
                errors.add(error);
            }
        };
        VideoView videoView = new VideoView(RuntimeEnvironment.getApplication()).useDefaultPlayer().withPlayerListener(listener).withDataSource(path);
        videoView.prepare(videoView.holder);
        // Runs the prepared callback, after which the duration from the media info, 3000 ms, is
        // known.
        shadowOf(getMainLooper()).idle();
        assertEquals(3000, videoView.getDuration());
        videoView.pause();
        // Resume after pause must leave the player playing again.
        videoView.resume();
        assertTrue(videoView.isPlaying());
        videoView.release();

        // No media info is registered for this path, so the player cannot load it; the shared list
        // then holds exactly one error, which also shows the first video reported none.
        VideoView badSource = new VideoView(RuntimeEnvironment.getApplication()).useDefaultPlayer().withPlayerListener(listener).withDataSource(path + ".missing");
        badSource.prepare(badSource.holder);
        assertEquals(1, errors.size());
    }

    @Test
    public void aPortraitVideoKeepsItsAspectRatioOnAPortraitScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoView videoView = new VideoView(activity).useDefaultPlayer();
        ((MediaPlayerImpl) videoView.player).videoWidth = 400;
        ((MediaPlayerImpl) videoView.player).videoHeight = 500;
        videoView.attach(1, activity);
        // A 400 × 500 video gives 400 / 500 = 0.8, and the laid-out width over height must stay
        // within 0.01 of it.
        assertEquals(0.8, (double) videoView.layoutWidth / videoView.layoutHeight, 0.01);
    }
}
