/*
 * Maps raw integer codes back to TaskType, TaskStatus and TaskGroup constants, and keeps a fixed
 * list of task codes. Each find method scans values() in declaration order and falls back to that
 * enum's UNKNOWN when nothing matches.
 */
package app.home;

import kotlin.collections.ArraysKt;

import java.util.ArrayList;

public final class TaskLookup {

    /**
     * Built once at class load. It holds every TaskType code except UNKNOWN's -1 in the order
     * listed, where TIGER_MACHINE comes before LUCKY_DRAW, unlike in the enum.
     */
    public static final ArrayList<Integer> taskIds;

    static {
        Integer[] ids = {
                TaskType.BIND_PHONE.code,
                TaskType.RANDOM_COINS.code,
                TaskType.STEP_DRAW_COINS.code,
                TaskType.SIGN_IN.code,
                TaskType.NEWER_RED_PAPER.code,
                TaskType.SHARE_TO_FRIEND.code,
                TaskType.BIND_WEIXIN.code,
                TaskType.INPUT_INVITE_CODE.code,
                TaskType.INVITE_FRIEND.code,
                TaskType.VIDEO_AD.code,
                TaskType.STEPS_2000.code,
                TaskType.STEPS_6000.code,
                TaskType.STEPS_10000.code,
                TaskType.STEPS_20000.code,
                TaskType.NOVEL_BREAK_BLOCKADE.code,
                TaskType.READ_NOVEL.code,
                TaskType.TIGER_MACHINE.code,
                TaskType.LUCKY_DRAW.code,
                TaskType.RACE.code};
        taskIds = ids.length == 0 ? new ArrayList<>() : new ArrayList<>(ArraysKt.asList(ids));
    }

    /**
     * Codes are unique within the enum, so the first match is the only one. For example,
     * findTaskType(44) returns SHARE_TO_FRIEND, and findTaskType(54) returns UNKNOWN.
     */
    public static final TaskType findTaskType(int code) {
        for (TaskType type : TaskType.values()) {
            if (code == type.code) {
                return type;
            }
        }
        return TaskType.UNKNOWN;
    }

    public static final TaskStatus findTaskStatus(int code) {
        for (TaskStatus status : TaskStatus.values()) {
            if (code == status.code) {
                return status;
            }
        }
        return TaskStatus.UNKNOWN;
    }

    public static final TaskGroup findTaskGroup(int code) {
        for (TaskGroup group : TaskGroup.values()) {
            if (code == group.code) {
                return group;
            }
        }
        return TaskGroup.UNKNOWN;
    }
}
