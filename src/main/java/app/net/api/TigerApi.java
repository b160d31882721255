package app.net.api;

import g.g0;

/**
 * All paths fix app_id=2, and each call takes the Authorization token and device_id.
 */
public interface TigerApi {
    @j.j0.l("/api/tiger/info?app_id=2")
    @j.j0.d_2
    j.b<g0> getTigerInfo(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    @j.j0.l("/api/tiger/draw?app_id=2")
    @j.j0.d_2
    j.b<g0> drawTiger(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    @j.j0.l("/api/tiger/video?app_id=2")
    @j.j0.d_2
    j.b<g0> watchTigerVideo(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    @j.j0.l("/api/tiger/onoff?app_id=2")
    @j.j0.d_2
    j.b<g0> toggleTiger(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    // 金币翻倍
    @j.j0.l("/api/tiger/coindouble?app_id=2")
    @j.j0.d_2
    j.b<g0> doubleTigerCoin(@j.j0.h_2("Authorization") String token, @j.j0.b("draw_id") String drawId, @j.j0.b("device_id") String deviceId);

    /**
     * box_id is sent as an int form field.
     */
    @j.j0.l("/api/tiger/box?app_id=2")
    @j.j0.d_2
    j.b<g0> openTigerBox(@j.j0.h_2("Authorization") String token, @j.j0.b("box_id") int boxId, @j.j0.b("device_id") String deviceId);

}
