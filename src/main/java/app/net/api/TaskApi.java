package app.net.api;

import g.g0;

/**
 * Every path fixes app_id=2, and the token always goes in the Authorization header, whatever its
 * position in the argument list.
 */
public interface TaskApi {

    // 步数兑换金币
    @j.j0.l("/api/enable-steps-exchange-coins?app_id=2")
    @j.j0.d_2
    j.b<g0> exchangeStepsForCoins(@j.j0.b("steps") int steps, @j.j0.h_2("Authorization") String token, @j.j0.b("task_id") int task_id, @j.j0.b("task_type") int task_type, @j.j0.b("device_id") String deviceId);

    // 分享
    @j.j0.l("/api/user/share?app_id=2")
    @j.j0.d_2
    j.b<g0> getShareInfo(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    // 用户金币
    @j.j0.l("/api/user/coins?app_id=2")
    @j.j0.d_2
    j.b<g0> getUserCoins(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    // 任务列表
    @j.j0.l("/api/task/list?app_id=2")
    @j.j0.d_2
    j.b<g0> listTasks(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    /**
     * "/api/task-list" is a different path from "/api/task/list" used by listTasks.
     */
    @j.j0.l("/api/task-list?app_id=2")
    @j.j0.d_2
    j.b<g0> getTaskList(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    @j.j0.l("/api/sign/create?app_id=2")
    @j.j0.d_2
    j.b<g0> createSign(@j.j0.h_2("Authorization") String token, @j.j0.b("task_id") int task_id, @j.j0.b("task_type") int task_type, @j.j0.b("sign_day") int sign_day, @j.j0.b("is_double") int is_double, @j.j0.b("device_id") String deviceId);

    /**
     * This returns sign tasks, and fetchSignCoin uses the same task_id, task_type and sign_day
     * fields.
     */
    @j.j0.l("/api/task/get-sign-task-list?app_id=2")
    @j.j0.d_2
    j.b<g0> getSignTaskList(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    // 活动金币列表
    @j.j0.l("/api/task/get-active-coin-list?app_id=2")
    @j.j0.d_2
    j.b<g0> getActiveCoinList(@j.j0.h_2("Authorization") String token, @j.j0.b("device_id") String deviceId);

    // 领取金币
    @j.j0.l("/api/task/fetch-coin?app_id=2")
    @j.j0.d_2
    j.b<g0> fetchSignCoin(@j.j0.h_2("Authorization") String token, @j.j0.b("task_id") int task_id, @j.j0.b("task_type") int task_type, @j.j0.b("sign_day") int sign_day, @j.j0.b("is_double") int is_double, @j.j0.b("device_id") String deviceId);

    /**
     * This shares its path with fetchSignCoin but sends steps and position in place of sign_day.
     * Both of those are boxed Integer values, so callers may pass null.
     */
    @j.j0.l("/api/task/fetch-coin?app_id=2")
    @j.j0.d_2
    j.b<g0> fetchTaskCoin(@j.j0.h_2("Authorization") String token, @j.j0.b("task_id") int task_id, @j.j0.b("task_type") int task_type, @j.j0.b("is_double") int is_double, @j.j0.b("steps") Integer steps, @j.j0.b("position") Integer position, @j.j0.b("device_id") String deviceId);
}
