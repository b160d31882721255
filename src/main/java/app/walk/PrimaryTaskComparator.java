/*
 * Sort order used by PrimaryTaskCallback; unlike ImageTaskComparator, only identical statuses
 * share a group, so CAN_GET and RESIDENT stay apart by status order.
 */
package app.walk;

import app.home.TaskItem;
import app.home.TaskStatus;

import java.util.Comparator;

// 状态相同时按排序值降序、再按金币降序；否则按状态顺序
public final class PrimaryTaskComparator implements Comparator {
    @Override
    public int compare(Object a, Object b){
        TaskItem lhs = (TaskItem) a;
        TaskItem rhs = (TaskItem) b;

        // A null on either side compares as equal.
        if (lhs == null || rhs == null) {
            return 0;
        }

        TaskStatus e1 = lhs.status;
        TaskStatus e2 = rhs.status;
        // Same status: orderIndex 9 against 4 gives 4 - 9 = -5, so 9 comes first, and equal
        // orderIndex puts more coins first; different statuses sort by ascending order.
        int res = (e1 == e2) ?
                ((lhs.orderIndex == rhs.orderIndex) ? rhs.coins - lhs.coins
                        : rhs.orderIndex - lhs.orderIndex)
                : e1.order - e2.order;
        return res;
    }
}
