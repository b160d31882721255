/*
 * Declares the Retrofit calls for the champion contest: info, signup, signup list and the activity
 * switch. Each is a form-encoded POST with app_id=2 in the path and device_id as a field. All but
 * the anonymous info call send the token as the Authorization header, and each returns the raw
 * body for a callback to parse.
 */
package app.net.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ChampionApi {
    // 冠军赛信息
    @POST("/api/champion/info?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getChampionInfo(@Header("Authorization") String token, @Field("step") int step, @Field("type") int type, @Field("device_id") String deviceId);

    /**
     * Takes the same step, type and device_id fields as getChampionInfo, but sends no
     * Authorization header.
     */
    @POST("/api/champion/info-anonymous?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getAnonymousChampionInfo(@Field("step") int step, @Field("type") int type, @Field("device_id") String deviceId);

    // 报名参加冠军赛
    @POST("/api/champion/signup?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> signUpChampion(@Header("Authorization") String token, @Field("champion_id") int champion_id, @Field("type") int type, @Field("device_id") String deviceId);

    // 活动开关
    @POST("/api/activity/onoff?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> toggleActivity(@Header("Authorization") String token, @Field("device_id") String deviceId);

    // 报名名单
    @POST("/api/champion/signuplist?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getChampionSignupList(@Header("Authorization") String token, @Field("type") int type, @Field("page") int page, @Field("device_id") String deviceId);

}
