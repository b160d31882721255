package helpers;

import app.net.api.MacAddressProvider;
import app.net.api.TaskApi;

import okhttp3.ResponseBody;
import retrofit2.Call;

/** The home tab's coin claim with its defaults written out, as the reward-video callback calls it. */
public final class DialogFactory {

    private DialogFactory() {
    }

    /**
     * TaskApi.fetchTaskCoin; a bit of mask set leaves its argument to the default: 16 steps and
     * 32 position (none), 64 the device id.
     */
    public static Call<ResponseBody> rewardAdCoins(TaskApi api, String token, int taskId, int taskType, int isDouble,
                                                   Integer steps, Integer position, String deviceId, int mask, Object marker) {
        return api.fetchTaskCoin(token, taskId, taskType, isDouble, (mask & 16) != 0 ? null : steps,
                (mask & 32) != 0 ? null : position, (mask & 64) != 0 ? MacAddressProvider.INSTANCE.getMacAddress() : deviceId);
    }
}
