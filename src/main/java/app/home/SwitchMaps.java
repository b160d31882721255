/*
 * Builds, once when the class loads, arrays indexed by enum ordinal that give each listed constant
 * a case number starting at 1. Ordinals that are not listed keep Java's default of 0, so a switch
 * over these values sends unlisted constants to its default branch. Each array is sized to its
 * enum's constant count, so every ordinal is a valid index.
 */
package app.home;

/**
 * Lookup tables from enum ordinals to case indexes, used by switches over these enums.
 */
public final class SwitchMaps {

    /**
     * Initialised at its declaration, which runs before the static block, so the block can write
     * into it. For example, VIDEO_AD maps to 1, NOVEL_BREAK_BLOCKADE maps to 4, and every other
     * TaskType maps to 0.
     */
    public static final int[] TASK_TYPE = new int[TaskType.values().length];

    /**
     * Marks only READ_NOVEL; every other task type reads 0.
     */
    public static final int[] TASK_TYPE_READ_NOVEL;

    public static final int[] TASK_TYPE_GAME;

    public static final int[] TASK_STATUS;

    public static final int[] WITHDRAW_STATE;

    public static final int[] TASK_TYPE_ACCOUNT;

    static {
        TASK_TYPE[TaskType.VIDEO_AD.ordinal()] = 1;
        TASK_TYPE[TaskType.SHARE_TO_FRIEND.ordinal()] = 2;
        TASK_TYPE[TaskType.READ_NOVEL.ordinal()] = 3;
        TASK_TYPE[TaskType.NOVEL_BREAK_BLOCKADE.ordinal()] = 4;
        TASK_TYPE_READ_NOVEL = new int[TaskType.values().length];
        TASK_TYPE_READ_NOVEL[TaskType.READ_NOVEL.ordinal()] = 1;
        TASK_TYPE_GAME = new int[TaskType.values().length];
        TASK_TYPE_GAME[TaskType.LUCKY_DRAW.ordinal()] = 1;
        TASK_TYPE_GAME[TaskType.RACE.ordinal()] = 2;
        TASK_TYPE_GAME[TaskType.TIGER_MACHINE.ordinal()] = 3;
        TASK_STATUS = new int[TaskStatus.values().length];
        TASK_STATUS[TaskStatus.TODO.ordinal()] = 1;
        TASK_STATUS[TaskStatus.CAN_GET.ordinal()] = 2;
        TASK_STATUS[TaskStatus.DONE.ordinal()] = 3;
        TASK_STATUS[TaskStatus.WAITING_TODO.ordinal()] = 4;
        TASK_STATUS[TaskStatus.DONE_ENTRY.ordinal()] = 5;
        TASK_STATUS[TaskStatus.RESIDENT.ordinal()] = 6;
        // Keyed by HomeFragment's nested WithdrawState enum rather than TaskType, so it is sized
        // to that enum's constant count.
        WITHDRAW_STATE = new int[HomeFragment.WithdrawState.values().length];
        WITHDRAW_STATE[HomeFragment.WithdrawState.SHOULD_LOGIN.ordinal()] = 1;
        WITHDRAW_STATE[HomeFragment.WithdrawState.CAN_WITHDRAW_COINS.ordinal()] = 2;
        WITHDRAW_STATE[HomeFragment.WithdrawState.KEEP_GOING.ordinal()] = 3;
        WITHDRAW_STATE[HomeFragment.WithdrawState.LIMIT.ordinal()] = 4;
        TASK_TYPE_ACCOUNT = new int[TaskType.values().length];
        TASK_TYPE_ACCOUNT[TaskType.BIND_PHONE.ordinal()] = 1;
        TASK_TYPE_ACCOUNT[TaskType.BIND_WEIXIN.ordinal()] = 2;
        TASK_TYPE_ACCOUNT[TaskType.INPUT_INVITE_CODE.ordinal()] = 3;
        TASK_TYPE_ACCOUNT[TaskType.INVITE_FRIEND.ordinal()] = 4;
    }
}
