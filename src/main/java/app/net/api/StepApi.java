package app.net.api;

import g.g0;

/**
 * This is the only step call, and it sends device_id with no token.
 */
public interface StepApi {
    // 步数信息
    @j.j0.l("/api/step/info?app_id=2")
    @j.j0.d_2
    j.b<g0> getStepInfo(@j.j0.b("device_id") String deviceId);
}
