package app.net.api;

import g.g0;

/**
 * All paths fix app_id=2. Each call sends the Authorization token and device_id.
 */
public interface PayApi {
    @j.j0.l("/api/cash-config?app_id=2")
    @j.j0.d_2
    j.b<g0> getCashConfig(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    @j.j0.l("/api/pay/history?app_id=2")
    @j.j0.d_2
    j.b<g0> getPayHistory(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    /**
     * payment is passed through as a plain String.
     */
    @j.j0.l("/api/pay?app_id=2")
    @j.j0.d_2
    j.b<g0> pay(@j.j0.h_2("Authorization") String token, @j.j0.b("payment") String payment, @j.j0.b("device_id") String deviceId);
}
