/*
 * Declares Retrofit calls for SMS-code login, the Ali and Weixin logins, binding a phone or Weixin
 * account and checking login status. The two GET calls send their values as query parameters; the
 * rest are form-encoded POSTs. Only the bind and status calls carry the Authorization header, and
 * every call sends device_id.
 */
package app.net.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;


public interface LoginApi {
    // 发送短信验证码
    @GET("/api/message/send-code?app_id=2")
    Call<ResponseBody> sendSmsCode(@Query("phone") String phone, @Query("device_id") String deviceId);

    @FormUrlEncoded
    @POST("/api/user/bound-weixin?app_id=2")
    Call<ResponseBody> bindWeixin(@Header("Authorization") String token, @Field("code") String code,  @Field("device_id") String deviceId);

    /**
     * Binding a phone sends the same phone, code and code_sign trio as login, plus the current
     * user's token.
     */
    @FormUrlEncoded
    @POST("/api/user/bound-phone?app_id=2")
    Call<ResponseBody> bindPhone(@Header("Authorization") String token, @Field("phone") String phone,  @Field("code") String code,  @Field("code_sign") String codeSign,  @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("/api/check-login-status?app_id=2")
    Call<ResponseBody> checkLoginStatus(@Header("Authorization") String token, @Field("device_id") String deviceId);

    /**
     * Carries no Authorization header, since the phone, SMS code and code_sign identify the user
     * here.
     */
    @FormUrlEncoded
    @POST("/api/user/login?app_id=2")
    Call<ResponseBody> login(@Field("phone") String phone,  @Field("code") String code,  @Field("code_sign") String codeSign,  @Field("device_id") String deviceId);

    // 阿里登录
    @POST("/api/user/alilogin?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> loginWithAli(@Field("token") String phone, @Field("device_id") String deviceId);

    // 微信登陆
    @GET("/api/auth/weixin?app_id=2")
    Call<ResponseBody> authWeixin(@Query("code") String code, @Query("device_id") String deviceId);
}
