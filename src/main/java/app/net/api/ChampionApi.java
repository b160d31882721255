package app.net.api;

import g.g0;

/**
 * All paths fix app_id=2. The step and type values are sent as form fields alongside device_id.
 */
public interface ChampionApi {
    // 冠军赛信息
    @j.j0.l("/api/champion/info?app_id=2")
    @j.j0.d_2
    j.b<g0> getChampionInfo(@j.j0.h_2("Authorization") String token, @j.j0.b("step") int step, @j.j0.b("type") int type, @j.j0.b("device_id") String deviceId);

    /**
     * This anonymous variant sends no Authorization header.
     */
    @j.j0.l("/api/champion/info-anonymous?app_id=2")
    @j.j0.d_2
    j.b<g0> getAnonymousChampionInfo(@j.j0.b("step") int step, @j.j0.b("type") int type, @j.j0.b("device_id") String deviceId);

    // 报名参加冠军赛
    @j.j0.l("/api/champion/signup?app_id=2")
    @j.j0.d_2
    j.b<g0> signUpChampion(@j.j0.h_2("Authorization") String token, @j.j0.b("champion_id") int champion_id, @j.j0.b("type") int type, @j.j0.b("device_id") String deviceId);

    // 活动开关
    @j.j0.l("/api/activity/onoff?app_id=2")
    @j.j0.d_2
    j.b<g0> toggleActivity(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    // 报名名单
    @j.j0.l("/api/champion/signuplist?app_id=2")
    @j.j0.d_2
    j.b<g0> getChampionSignupList(@j.j0.h_2("Authorization") String token, @j.j0.b("type") int type, @j.j0.b("page") int page, @j.j0.b("device_id") String deviceId);

}
