/*
 * Declares Retrofit calls for the tiger feature: info, a draw, a video reward, the on/off switch,
 * coin doubling and opening a box. Each is a form-encoded POST with app_id=2 in the path, the
 * token as the Authorization header and device_id as a field.
 */
package app.net.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface TigerApi {
    @POST("/api/tiger/info?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getTigerInfo(@Header("Authorization") String token, @Field("device_id") String deviceId);

    @POST("/api/tiger/draw?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> drawTiger(@Header("Authorization") String token, @Field("device_id") String deviceId);

    @POST("/api/tiger/video?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> watchTigerVideo(@Header("Authorization") String token, @Field("device_id") String deviceId);

    @POST("/api/tiger/onoff?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> toggleTiger(@Header("Authorization") String token, @Field("device_id") String deviceId);

    // 金币翻倍
    @POST("/api/tiger/coindouble?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> doubleTigerCoin(@Header("Authorization") String token, @Field("draw_id") String drawId, @Field("device_id") String deviceId);

    /**
     * box_id is sent as an int, whereas doubleTigerCoin sends its draw_id as a String.
     */
    @POST("/api/tiger/box?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> openTigerBox(@Header("Authorization") String token, @Field("box_id") int boxId, @Field("device_id") String deviceId);

}
