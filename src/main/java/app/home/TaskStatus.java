/*
 * Task states, each with a code that TaskLookup.findTaskStatus matches and a separate order rank;
 * for example, CAN_GET has code 1 but order 0.
 */
package app.home;

public enum TaskStatus {
    TODO(0, 3),     // 待做
    CAN_GET(1, 0),    // 可领取
    DONE(2, 4),     // 完成
    WAITING_TODO(3, 5),
    DONE_ENTRY(4, 6),//完成有入口的
    RESIDENT(5, 1),// 常驻

    UNKNOWN(-1, -1);    // 默认

    public final int code;
    public final int order;

    private TaskStatus(int code, int order) {
        this.code = code;
        this.order = order;
    }
}
