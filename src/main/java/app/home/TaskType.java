/*
 * Defines each task type with an integer code, a title string and an icon drawable. TaskLookup
 * finds types by code and lists every code except UNKNOWN's.
 */
package app.home;

import com.priroto.walkmoney.R;

public enum TaskType {
    BIND_PHONE(10, "BindPhone", R.drawable.task_bind_phone),                // 绑定手机
    RANDOM_COINS(37, "RandomCoins", R.drawable.task_random_coins),
    STEP_DRAW_COINS(38, "StepDrawCoins", R.drawable.task_random_coins),
    SIGN_IN(39, "SignIn", R.drawable.task_newer_red),
    NEWER_RED_PAPER(40, "NewerRedPaper", R.drawable.task_newer_red),
    SHARE_TO_FRIEND(44, "ShareToFriend", R.drawable.task_share),
    BIND_WEIXIN(41, "BindWeixin", R.drawable.task_bind_wechat),
    INPUT_INVITE_CODE(42, "InputInviteCode", R.drawable.task_input_invite), // 填写邀请码
    INVITE_FRIEND(43, "InviteFriend", R.drawable.task_invite_firends),      // 邀请好友
    VIDEO_AD(45, "VideoAd", R.drawable.task_watch_video),                   // 看视频广告
    STEPS_2000(46, "Step2000", R.drawable.task_step),
    STEPS_6000(47, "Step6000", R.drawable.task_step),
    STEPS_10000(48, "Step10000", R.drawable.task_step),
    STEPS_20000(49, "Step20000", R.drawable.task_step),
    NOVEL_BREAK_BLOCKADE(50, "NovelBreakBlockAde", R.drawable.task_novel_break),       // 小说突破封锁
    READ_NOVEL(51, "ReadNovel", R.drawable.task_novel_read),
    LUCKY_DRAW(52, "LuckyDraw", R.drawable.task_lucky_draw),
    TIGER_MACHINE(53, "TigerMachine", R.drawable.task_tiger_machine),       // 老虎机
    RACE(55, "Race", R.drawable.task_race),
    UNKNOWN(-1, "Unknown", R.drawable.task_random_coins);                   // 默认

    /**
     * Codes are unique but do not follow declaration order: SHARE_TO_FRIEND is 44 yet is declared
     * before BIND_WEIXIN at 41. ordinal() therefore cannot stand in for code.
     */
    public final int code;
    public final String title;
    /**
     * Icons are shared. All four step tasks use task_step, SIGN_IN and NEWER_RED_PAPER use
     * task_newer_red, and RANDOM_COINS, STEP_DRAW_COINS and UNKNOWN use task_random_coins.
     */
    public final int iconRes;

    private TaskType(int code, String title, int iconRes) {
        this.code = code;
        this.title = title;
        this.iconRes = iconRes;
    }
}
