/*
 * Checks the prompts MainActivity raises on start: a forced update when the config asks for a
 * newer build, the rating and calendar-reminder prompts behind MMKV flags, and the permission
 * request with its rate limit. shown finds a displayed prompt by the text of its tvContent view,
 * and nextView skips started intents until one with ACTION_VIEW. The update test changes the
 * backend config and reloads it through ConfigManager. It puts the backend values back in finally
 * before it starts the activity, so only the loaded config carries them.
 */
package com.priroto.walkerpal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Await.await;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.TextView;

import app.config.ConfigManager;
import backend.Backend;

import com.priroto.walkmoney.R;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** The prompts of the main screen: app update, rating, calendar reminder, permissions. */
@RunWith(RobolectricTestRunner.class)
public class MainPromptsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Searches every dialog shown so far, not only the latest, since one start can open several
     * prompts; fails naming the missing text.
     */
    private static Dialog shown(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.tvContent);
            if (text != null && message.equals(text.getText().toString())) {
                return dialog;
            }
        }
        throw new AssertionError("no prompt: " + message);
    }

    /** The next VIEW intent that the activity started (the permission request is one too). */
    private static Intent nextView(MainActivity activity) {
        // Each call consumes the intents it passes over, so a later call continues after the one
        // returned; null once none are left.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aNewerBuildInTheConfigIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Waits for the config file the application fetches at start, so that fetch has landed
        // before this test's values are set and reloaded.
        await(new File(app.getFilesDir(), "walkerpal/config_1.json")::exists);
        // The config host serves the build; here a file that it holds stands for the APK.
        String apkUrl = "https://files.example/app2/config/config_ad.json";
        try {
            // A minimum version code of 2 marks the running build as too old, which the update
            // prompt below depends on.
            Backend.setConfig("config_1.json", "min_version_code", 2);
            Backend.setConfig("config_1.json", "28_apk_url", apkUrl);
            ConfigManager.INSTANCE.downloadConfig(app);
            // downloadConfig returns before the new values are loaded; polling until the value is
            // 2 makes the activity start see them.
            await(() -> ConfigManager.INSTANCE.getInt("min_version_code", 0) == 2);
        } finally {
            Backend.setConfig("config_1.json", "min_version_code", null);
            Backend.setConfig("config_1.json", "28_apk_url", null);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog update = shown("发现新版本，请更新后继续使用");
        update.findViewById(R.id.confirmButton).performClick();
        // After confirm, the update prompt stays open showing progress.
        assertTrue("the prompt stays, showing 下载中", update.isShowing());

        Intent[] install = new Intent[1];
        // The download runs off the main thread; the array keeps the first VIEW intent found, so
        // nextView is not called again after one turns up.
        await(() -> install[0] != null || (install[0] = nextView(activity)) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        Uri uri = install[0].getData();
        // The file name carries the version code 2 from the config, and the file is served through
        // the app's file provider.
        assertEquals("content://com.priroto.walkmoney.fileprovider/download/app-2.apk", uri.toString());
        File apk = new File(app.getCacheDir(), "Download/app-2.apk");
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute().body().bytes();
        // The cached file must equal, byte for byte, what the configured URL serves.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void theRatingAndCalendarFlagsLeadToTheMarketAndTheReminder() {
        // Granted up front, so the calendar insert happens without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The device's calendar.
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(Arrays.asList(CalendarContract.Calendars._ID));
        // One calendar row with id 7; the inserted event must carry that id, so the reminder goes
        // to the calendar the query finds.
        calendars.setResults(new Object[][]{{7L}});
        shadowOf(app.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        MMKV.defaultMMKV().putBoolean("MMKV_KEY_NEED_SHOW_EVALUATE_DIALOG", true);
        MMKV.defaultMMKV().putBoolean("MMKV_KEY_NEED_SHOW_CALENDER_DIALOG", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        shown("喜欢这个应用吗？去应用市场给我们评个分吧").findViewById(R.id.confirmButton).performClick();
        assertEquals("market://details?id=com.priroto.walkmoney", nextView(activity).getDataString());

        shown("在日历中添加每日走路提醒？").findViewById(R.id.confirmButton).performClick();
        ShadowContentResolver.InsertStatement event = null;
        // Keeps the last insert into the events table; other inserts are ignored.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (insert.getUri().equals(CalendarContract.Events.CONTENT_URI)) {
                event = insert;
            }
        }
        assertNotNull(event);
        assertEquals(7L, (long) event.getContentValues().getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals("该走路赚金币啦", event.getContentValues().getAsString(CalendarContract.Events.TITLE));
        // Only the start of UNTIL is checked, so the exact end stamp does not matter.
        assertTrue(event.getContentValues().getAsString(CalendarContract.Events.RRULE).startsWith("FREQ=DAILY;INTERVAL=1;UNTIL=2"));
        assertTrue(MMKV.defaultMMKV().getBoolean("MMKV_KEY_HAS_CALENDER_SET_BEFORE", false));
        // Each flag asks once.
        assertFalse(MMKV.defaultMMKV().getBoolean("MMKV_KEY_NEED_SHOW_EVALUATE_DIALOG", true));
        assertFalse(MMKV.defaultMMKV().getBoolean("MMKV_KEY_NEED_SHOW_CALENDER_DIALOG", true));
    }

    @Test
    public void permissionsAreAskedThreeTimesTenMinutesApart() {
        // Four starts, with the stored last-request time pushed 601 s back after each. The first
        // three must ask with request code 1000 and the fourth must not, so at most three requests
        // are made.
        for (int start = 1; start <= 4; start++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            if (start <= 3) {
                assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
                // Started again at once: not asked.
                assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getLastRequestedPermission());
            } else {
                assertNull(shadowOf(activity).getLastRequestedPermission());
            }
            // 601 000 ms is just over ten minutes, so the next start falls outside the gap.
            MMKV.defaultMMKV().putLong("MMKV_LAST_REQUEST_PERMISSION_TIME", System.currentTimeMillis() - 601_000L);
        }
    }
}
