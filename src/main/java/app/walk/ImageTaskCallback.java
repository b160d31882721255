/*
 * Turns a successful task-list response into the shared task list held by HomeFragment.Companion,
 * then sorts that list with ImageTaskComparator. An entry is kept only if its id is in
 * TaskLookup.taskIds, and the video-ad entry is dropped while ads are off. For each kept entry the
 * server status is adjusted locally before id, status and group codes are mapped through
 * TaskLookup. Checked exceptions raised while reading the JSON escape unchanged through
 * sneakyThrow. The activity is used only as the Glide context for each icon URL.
 */
package app.walk;

import app.ads.AdManager;
import app.net.api.NamedApiCallback;
import app.steps.StepCounter;
import app.home.HomeFragment;
import app.home.TaskItem;
import app.home.TaskLookup;
import app.home.TaskStatus;
import app.home.TaskType;
import app.support.AppFlags;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import kotlin.collections.CollectionsKt;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.priroto.walkerpal.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ImageTaskCallback extends NamedApiCallback {
    public final SplashActivity activity;

    @Override public void onSuccess(Object data) {
        try {
            if (data == null) { Intrinsics.checkNotNullParameter(data, "data"); throw null; }

            if (AppFlags.flag) Log.i("WPLog", "HomeFragment requestTaskInfo() onResponseSucceed()");
            // Data that is not a JSONArray ends the call before the list is cleared, so the
            // previous list stays as it was.
            JSONArray tasks = (data instanceof JSONArray ? (JSONArray) data : null);
            if (tasks == null) return;

            // Cleared before parsing, so an exception partway through leaves a partly rebuilt,
            // unsorted list.
            HomeFragment.Companion.getTaskList().clear();
            int len = tasks.length();

            for (int i = 0; i < len; i++) {
                // getJSONObject throws JSONException when the element is not an object; it is
                // rethrown by the catch below.
                JSONObject taskItem = tasks.getJSONObject(i);
                // A missing "id" reads as 0, so such an entry survives the next check only if
                // taskIds contains 0.
                int id = taskItem.optInt("id");
                if (!TaskLookup.taskIds.contains(id)) continue;

                if (id == TaskType.VIDEO_AD.code && !AdManager.adEnabled) {
                    String msg = "HomeFragment requestTaskInfo() for() continue id = " + id + " and ad isn't enabled";
                    if (msg == null) { Intrinsics.checkNotNullParameter(msg, "message"); throw null; }
                    if (AppFlags.flag) Log.i("WPLog", msg);
                    continue;
                }

                // The opt calls yield "" or 0 for missing keys instead of failing.
                String title = taskItem.optString("big_title");
                String desc = taskItem.optString("small_title");
                String iconUrl = taskItem.optString("icon_url");
                int coins = taskItem.optInt("coins");
                int status = taskItem.optInt("status");
                int taskGroup = taskItem.optInt("task_type");
                int isDouble = taskItem.optInt("is_double");
                int orderIndex = taskItem.optInt("order_index");
                String buttonText = taskItem.optString("button_text");


                Glide.with(activity).load(iconUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // 待完成的任务按任务类型和当前步数修正状态
                if (status == TaskStatus.TODO.code) {
                    if (id == TaskType.LUCKY_DRAW.code || id == TaskType.TIGER_MACHINE.code) {
                        status = TaskStatus.RESIDENT.code;
                    }
                    else if (id == TaskType.VIDEO_AD.code || id == TaskType.SHARE_TO_FRIEND.code
                            || id == TaskType.READ_NOVEL.code || id == TaskType.NOVEL_BREAK_BLOCKADE.code) {
                        status = TaskStatus.CAN_GET.code;
                    }
                    else if (id == TaskType.STEPS_2000.code) {
                        status = (StepCounter.INSTANCE.getTotalSteps() >= 2000 ? TaskStatus.CAN_GET : TaskStatus.WAITING_TODO).code;
                    }
                    else if (id == TaskType.STEPS_6000.code) {
                        status = (StepCounter.INSTANCE.getTotalSteps() >= 6000 ? TaskStatus.CAN_GET : TaskStatus.WAITING_TODO).code;
                    }
                    else if (id == TaskType.STEPS_10000.code) {
                        status = (StepCounter.INSTANCE.getTotalSteps() >= 10000 ? TaskStatus.CAN_GET : TaskStatus.WAITING_TODO).code;
                    }
                    else if (id == TaskType.STEPS_20000.code) {
                        status = (StepCounter.INSTANCE.getTotalSteps() >= 20000 ? TaskStatus.CAN_GET : TaskStatus.WAITING_TODO).code;
                    }
                }

                // 已完成的阅读小说任务改为 DONE_ENTRY 状态
                if (status == TaskStatus.DONE.code && id == TaskType.READ_NOVEL.code) {
                    status = TaskStatus.DONE_ENTRY.code;
                }

                // Raw status and group codes are converted here, after the local adjustments
                // above.
                HomeFragment.Companion.getTaskList().add(new TaskItem(
                    TaskLookup.findTaskType(id),
                    title, desc, iconUrl, coins,
                    TaskLookup.findTaskStatus(status),
                    TaskLookup.findTaskGroup(taskGroup),
                    isDouble,
                    orderIndex,
                    buttonText
                ));
            }

            // Sorted once, after all entries are added, so the list holds its final order only
            // when this call returns normally.
            CollectionsKt.sortWith(HomeFragment.Companion.getTaskList(), new ImageTaskComparator());
        } catch (Throwable undeclared) {
            // Every throwable from the block, checked or not, leaves as it was thrown; the throw
            // keyword only satisfies the compiler.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * requestName goes to the NamedApiCallback superclass.
     */
    public ImageTaskCallback(SplashActivity activity, String requestName) {
        super(requestName);
        this.activity = activity;
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime and the original throwable
        // propagates; the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
