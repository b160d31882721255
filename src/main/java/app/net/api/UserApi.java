package app.net.api;

import g.g0;

public interface UserApi {
    /**
     * All paths fix app_id=2. The token goes in the Authorization header.
     */
    @j.j0.l("/api/user/destroy?app_id=2")
    @j.j0.d_2
    j.b<g0> destroyUser(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    @j.j0.l("/api/user/self-info?app_id=2")
    @j.j0.d_2
    j.b<g0> getSelfInfo(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    @j.j0.l("/api/feedback/create?app_id=2")
    @j.j0.d_2
    j.b<g0> createFeedback(@j.j0.h_2("Authorization") String token, @j.j0.b("contents") String contents, @j.j0.b("device_id") String deviceId);

    // 邀请码
    @j.j0.l("/api/send-inviter-code?app_id=2")
    @j.j0.d_2
    j.b<g0> sendInviterCode(@j.j0.b("task_id") int task_id, @j.j0.b("task_type") int task_type, @j.j0.h_2("Authorization") String token, @j.j0.b("invitation_code") String invitation_code, @j.j0.b("device_id") String deviceId);

}
