/*
 * Declares one form-encoded POST for step information, sending only device_id and no Authorization
 * header.
 */
package app.net.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StepApi {
    // 步数信息
    @POST("/api/step/info?app_id=2")
    @FormUrlEncoded
    Call<ResponseBody> getStepInfo(@Field("device_id") String deviceId);
}
