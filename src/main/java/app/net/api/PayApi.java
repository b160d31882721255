/*
 * Declares Retrofit calls for the cash configuration, payment history and placing a payment. Each
 * is a form-encoded POST with app_id=2, the token as the Authorization header and device_id as a
 * field; pay also sends the payment string.
 */
package app.net.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PayApi {
    @POST("/api/cash-config?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getCashConfig(@Header("Authorization") String token, @Field("device_id") String deviceId);

    @POST("/api/pay/history?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getPayHistory(@Header("Authorization") String token, @Field("device_id") String deviceId);

    @POST("/api/pay?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> pay(@Header("Authorization") String token, @Field("payment") String payment, @Field("device_id") String deviceId);
}
