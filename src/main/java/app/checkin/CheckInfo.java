/*
 * Holds one check-in entry with its day number, check state, coin amount, task id and type, and a
 * double-coins flag, and bases equality, hashing and text on all six fields.
 */
package app.checkin;

import kotlin.jvm.internal.Intrinsics;

public final class CheckInfo {
    public final int coins;
    public final int day;
    public int doubleCoinsEnable;
    public CheckState isCheck;
    public final int taskId;
    public final int taskType;

    public CheckInfo(int day, CheckState isCheck, int coins, int taskId, int taskType, int doubleCoinsEnable) {
        this.day = day;
        this.isCheck = isCheck;
        this.coins = coins;
        this.taskId = taskId;
        this.taskType = taskType;
        this.doubleCoinsEnable = doubleCoinsEnable;
    }

    public final CheckState isCheck() {
        return this.isCheck;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CheckInfo) {
                CheckInfo checkInfo = (CheckInfo) obj;
                return this.day == checkInfo.day && Intrinsics.areEqual(this.isCheck, checkInfo.isCheck) && this.coins == checkInfo.coins && this.taskId == checkInfo.taskId && this.taskType == checkInfo.taskType && this.doubleCoinsEnable == checkInfo.doubleCoinsEnable;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = this.day * 31;
        CheckState checkState = this.isCheck;
        // Uses the usual 31 multiplier over all six fields, and a null isCheck counts as 0. With
        // day 1, isCheck null and the rest 0, the result is 31^5 = 28629151. isCheck and
        // doubleCoinsEnable are mutable, so changing them changes the hash of an instance already
        // stored in a set or map key.
        return ((((((((i + (checkState != null ? checkState.hashCode() : 0)) * 31) + this.coins) * 31) + this.taskId) * 31) + this.taskType) * 31) + this.doubleCoinsEnable;
    }

    @Override
    public String toString() {
        return "CheckInfo(day=" + this.day + ", isCheck=" + this.isCheck + ", coins=" + this.coins + ", taskId=" + this.taskId + ", taskType=" + this.taskType + ", doubleCoinsEnable=" + this.doubleCoinsEnable + ")";
    }
}
