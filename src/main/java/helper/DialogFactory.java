package helper;

import android.appwidget.AppWidgetManager;

import app.net.api.MacAddressProvider;
import app.net.api.TaskApi;

import com.priroto.walkerpal.WPApplication;

import okhttp3.ResponseBody;
import retrofit2.Call;

/** The splash screen's task-list requests, with the device id filled in, and the widget check. */
public final class DialogFactory {

    private DialogFactory() {
    }

    /** The logged-in user's task list. mask 2: the device id is left to its default. */
    public static Call<ResponseBody> fetchTaskInfo(TaskApi api, String token, String deviceId, int mask, Object marker) {
        return api.listTasks(token, (mask & 2) != 0 ? MacAddressProvider.INSTANCE.getMacAddress() : deviceId);
    }

    /** The task list shown before login. */
    public static Call<ResponseBody> fetchNoLoginTaskInfo(TaskApi api, String token, String deviceId, int mask, Object marker) {
        return api.getTaskList(token, (mask & 2) != 0 ? MacAddressProvider.INSTANCE.getMacAddress() : deviceId);
    }

    /** Whether the launcher lets the app ask to pin its home-screen widget (API 26+). */
    public static boolean isHomeWidgetSupported() {
        return AppWidgetManager.getInstance(WPApplication.getContext()).isRequestPinAppWidgetSupported();
    }
}
