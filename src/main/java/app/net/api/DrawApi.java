/*
 * Declares Retrofit calls for the draw feature: info, anonymous info, past draws, signup, card
 * claiming and the on/off switch. Each is a form-encoded POST with app_id=2 in the path, the token
 * as the Authorization header and device_id as a field. draw_id and card_id are sent as ints.
 */
package app.net.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DrawApi {
    @POST("/api/draw/info?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getDrawInfo(@Header("Authorization") String token, @Field("device_id") String deviceId);

    @POST("/api/draw/onoff?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> toggleDraw(@Header("Authorization") String token, @Field("device_id") String deviceId);

    /**
     * Unlike the anonymous champion call, this anonymous endpoint still sends the Authorization
     * header.
     */
    @POST("/api/draw/info-anonymous?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getAnonymousDrawInfo(@Header("Authorization") String token, @Field("device_id") String deviceId);

    // 往期抽奖
    @POST("/api/draw/past?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getPastDraw(@Header("Authorization") String token, @Field("draw_id") int drawId, @Field("device_id") String deviceId);

    // 报名参加抽奖
    @POST("/api/draw/signup?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> signUpDraw(@Header("Authorization") String token, @Field("draw_id") int drawId, @Field("device_id") String deviceId);

    // 领取卡片
    @POST("/api/draw/getcard?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getDrawCard(@Header("Authorization") String token, @Field("draw_id") int drawId, @Field("card_id") int cardId, @Field("device_id") String deviceId);


}
