/*
 * Lists task groups by integer code 1 to 8; UNKNOWN (-1) is what TaskLookup.findTaskGroup returns
 * for any unmatched code.
 */
package app.home;

public enum TaskGroup {
    LIFE_CYCLE(1),
    /**
     * @EVERY_DAY 每日任务
     */
    EVERY_DAY(2),
    RANDOM_COINS(3),
    STEP_DRAW_COINS(4),
    SIGN(5),
    INVITE_FRIENDS(6),
    NEWER_RED_PAPER(7),
    RESIDENT(8),             // 常驻任务
    UNKNOWN(-1);             // 默认

    public final int code;

    private TaskGroup(int code) {
        this.code = code;
    }
}
