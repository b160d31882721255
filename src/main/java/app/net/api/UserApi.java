/*
 * Declares Retrofit calls for deleting the account, reading the user's own profile, submitting
 * feedback and sending an inviter code. Each is a form-encoded POST with app_id=2, the token as
 * the Authorization header and device_id as a field.
 */
package app.net.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserApi {
    @POST("/api/user/destroy?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> destroyUser(@Header("Authorization") String token, @Field("device_id") String deviceId);

    @POST("/api/user/self-info?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getSelfInfo(@Header("Authorization") String token, @Field("device_id") String deviceId);

    /**
     * The feedback text travels as the single contents form field.
     */
    @POST("/api/feedback/create?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> createFeedback(@Header("Authorization") String token, @Field("contents") String contents, @Field("device_id") String deviceId);

    // 邀请码
    @POST("/api/send-inviter-code?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> sendInviterCode(@Field("task_id") int task_id, @Field("task_type") int task_type, @Header("Authorization") String token, @Field("invitation_code") String invitation_code, @Field("device_id") String deviceId);

}
