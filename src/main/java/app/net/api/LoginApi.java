package app.net.api;

import g.g0;

import j.j0.q;

/**
 * Every path fixes app_id=2 in its query string, so callers never pass it.
 */
public interface LoginApi {
    // 发送短信验证码
    @j.j0.e_2("/api/message/send-code?app_id=2")
    j.b<g0> sendSmsCode(@q("phone") String phone, @q("device_id") String deviceId);

    @j.j0.d_2
    @j.j0.l("/api/user/bound-weixin?app_id=2")
    j.b<g0> bindWeixin(@j.j0.h_2("Authorization") String token, @j.j0.b("code") String code,  @j.j0.b("device_id") String deviceId);

    @j.j0.d_2
    @j.j0.l("/api/user/bound-phone?app_id=2")
    j.b<g0> bindPhone(@j.j0.h_2("Authorization") String token, @j.j0.b("phone") String phone,  @j.j0.b("code") String code,  @j.j0.b("code_sign") String codeSign,  @j.j0.b("device_id") String deviceId);

    /**
     * The token is sent in the Authorization header exactly as the caller passes it.
     */
    @j.j0.d_2
    @j.j0.l("/api/check-login-status?app_id=2")
    j.b<g0> checkLoginStatus(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    @j.j0.d_2
    @j.j0.l("/api/user/login?app_id=2")
    j.b<g0> login(@j.j0.b("phone") String phone,  @j.j0.b("code") String code,  @j.j0.b("code_sign") String codeSign,  @j.j0.b("device_id") String deviceId);

    // 阿里登录
    @j.j0.l("/api/user/alilogin?app_id=2")
    @j.j0.d_2
    j.b<g0> loginWithAli(@j.j0.b("token") String phone, @j.j0.b("device_id") String deviceId);

    // 微信登陆
    @j.j0.e_2("/api/auth/weixin?app_id=2")
    j.b<g0> authWeixin(@q("code") String code, @q("device_id") String deviceId);
}
