package app.net.api;

import g.g0;

/**
 * Every path carries app_id=2, and every call also sends device_id.
 */
public interface DrawApi {
    @j.j0.l("/api/draw/info?app_id=2")
    @j.j0.d_2
    j.b<g0> getDrawInfo(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    @j.j0.l("/api/draw/onoff?app_id=2")
    @j.j0.d_2
    j.b<g0> toggleDraw(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    /**
     * This anonymous variant still takes an Authorization token.
     */
    @j.j0.l("/api/draw/info-anonymous?app_id=2")
    @j.j0.d_2
    j.b<g0> getAnonymousDrawInfo(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    // 往期抽奖
    @j.j0.l("/api/draw/past?app_id=2")
    @j.j0.d_2
    j.b<g0> getPastDraw(@j.j0.h_2("Authorization") String token, @j.j0.b("draw_id") int drawId, @j.j0.b("device_id") String deviceId);

    // 报名参加抽奖
    @j.j0.l("/api/draw/signup?app_id=2")
    @j.j0.d_2
    j.b<g0> signUpDraw(@j.j0.h_2("Authorization") String token, @j.j0.b("draw_id") int drawId, @j.j0.b("device_id") String deviceId);

    // 领取卡片
    @j.j0.l("/api/draw/getcard?app_id=2")
    @j.j0.d_2
    j.b<g0> getDrawCard(@j.j0.h_2("Authorization") String token, @j.j0.b("draw_id") int drawId, @j.j0.b("card_id") int cardId, @j.j0.b("device_id") String deviceId);


}
