/*
 * Declares Retrofit calls for tasks, sign-in rewards, coin balance, sharing and step-to-coin
 * exchange. All are form-encoded POSTs with app_id=2 in the path and device_id as a field, and
 * every one sends the Authorization header. The header parameter sits in different positions, but
 * Retrofit binds parameters by annotation, not by position.
 */
package app.net.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface TaskApi {

    // 步数兑换金币
    @POST("/api/enable-steps-exchange-coins?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> exchangeStepsForCoins(@Field("steps") int steps, @Header("Authorization") String token, @Field("task_id") int task_id, @Field("task_type") int task_type, @Field("device_id") String deviceId);

    // 分享
    @POST("/api/user/share?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getShareInfo(@Header("Authorization") String token, @Field("device_id") String deviceId);

    // 用户金币
    @POST("/api/user/coins?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getUserCoins(@Header("Authorization") String token, @Field("device_id") String deviceId);

    // 任务列表
    @POST("/api/task/list?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> listTasks(@Header("Authorization") String token, @Field("device_id") String deviceId);

    /**
     * Uses a different path from listTasks above: task-list rather than task/list.
     */
    @POST("/api/task-list?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getTaskList(@Header("Authorization") String token, @Field("device_id") String deviceId);

    /**
     * Sends the same task_id, task_type, sign_day and is_double fields that fetchSignCoin sends,
     * but to the sign/create path.
     */
    @POST("/api/sign/create?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> createSign(@Header("Authorization") String token, @Field("task_id") int task_id, @Field("task_type") int task_type, @Field("sign_day") int sign_day, @Field("is_double") int is_double, @Field("device_id") String deviceId);

    @POST("/api/task/get-sign-task-list?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getSignTaskList(@Header("Authorization") String token, @Field("device_id") String deviceId);

    // 活动金币列表
    @POST("/api/task/get-active-coin-list?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getActiveCoinList(@Header("Authorization") String token, @Field("device_id") String deviceId);

    // 领取金币
    @POST("/api/task/fetch-coin?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> fetchSignCoin(@Header("Authorization") String token, @Field("task_id") int task_id, @Field("task_type") int task_type, @Field("sign_day") int sign_day, @Field("is_double") int is_double, @Field("device_id") String deviceId);

    /**
     * Shares its path with fetchSignCoin but sends steps and position instead of sign_day. These
     * two are Integer so a caller can pass null, and Retrofit then leaves that field out of the
     * form body.
     */
    @POST("/api/task/fetch-coin?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> fetchTaskCoin(@Header("Authorization") String token, @Field("task_id") int task_id, @Field("task_type") int task_type, @Field("is_double") int is_double, @Field("steps") Integer steps, @Field("position") Integer position, @Field("device_id") String deviceId);
}
