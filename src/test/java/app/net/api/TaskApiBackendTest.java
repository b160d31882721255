package app.net.api;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's TaskApi, built as SplashActivity and HomeFragment build it, reaches the backend
 * stand-in by the hosts the code names, and the callbacks get the reply on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskApiBackendTest {
    private final List<Object> replies = new ArrayList<>();

    private static TaskApi taskApi(String baseUrl) {
        return new Retrofit.Builder().client(new OkHttpClient.Builder().addInterceptor(SignatureInterceptor.INSTANCE).build())
                .baseUrl(baseUrl).build().create(TaskApi.class);
    }

    private void awaitReplies(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && replies.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(count, replies.size());
    }

    @Test
    public void taskInfoAndCoinsArriveOnTheMainLooper() throws Exception {
        // Logged out, as on SplashActivity's first start: an empty token, the list a new account sees.
        taskApi("https://api.stepcount.example/").listTasks("", "02:00:00:00:00:02").enqueue(new NamedApiCallback("requestNoLoginTaskInfo") {
            @Override
            public void onSuccess(Object data) {
                replies.add(Looper.myLooper() == getMainLooper() ? data : "off the main looper");
            }
        });
        awaitReplies(1);
        JSONObject redPacket = ((JSONArray) replies.get(0)).getJSONObject(0);
        assertEquals(40, redPacket.optInt("id"));
        assertEquals(1, redPacket.optInt("status"));

        // Logged in, over HomeFragment's plain http host.
        String token = Backend.newUser(1234);
        taskApi("http://api.example/").getUserCoins(token, "02:00:00:00:00:02").enqueue(new ApiCallback("getCoinsInfo") {
            @Override
            public void onSuccess(Object data) {
                replies.add(((JSONObject) data).optInt("coins"));
            }

            @Override
            public void onError() {
                replies.add("error");
            }
        });
        awaitReplies(2);
        assertEquals(1234, replies.get(1));
    }

    @Test
    public void anUnknownTokenGetsTheExpiredLoginCode() throws Exception {
        taskApi("http://api.example/").getUserCoins("no-such-token", "02:00:00:00:00:02").enqueue(new ApiCallback("getCoinsInfo") {
            @Override
            public void onSuccess(Object data) {
                replies.add("success");
            }

            @Override
            public void onError() {
                replies.add("error");
            }

            @Override
            public void onBusinessError(String msg, int code) {
                replies.add(code);
            }
        });
        awaitReplies(2);
        assertEquals("error", replies.get(0));
        assertEquals(1001, replies.get(1));
    }
}
