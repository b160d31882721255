package app.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.support.CoinStats;

import com.priroto.walkerpal.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash screen's task-info call fills the home tab's task list before the tab shows. */
@RunWith(RobolectricTestRunner.class)
public class SplashTaskInfoTest {

    @Test
    public void splashLoadsTheTaskListTheHomeTabShows() throws Exception {
        CoinStats.token = null;
        List<TaskItem> tasks = HomeFragment.Companion.getTaskList();
        tasks.clear();
        Robolectric.buildActivity(SplashActivity.class).create();
        for (int i = 0; i < 500 && tasks.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(16, tasks.size());
        // Claimable first, then the resident games, then to do; the highest order index first
        assertEquals(TaskType.READ_NOVEL, tasks.get(0).id);
        assertEquals(TaskStatus.CAN_GET, tasks.get(0).status);
        assertEquals(TaskType.TIGER_MACHINE, tasks.get(6).id);
        assertEquals(TaskStatus.RESIDENT, tasks.get(6).status);
        assertEquals(TaskStatus.TODO, tasks.get(8).status);
    }
}
