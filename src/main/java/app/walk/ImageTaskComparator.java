/*
 * Orders task items for the list ImageTaskCallback rebuilds; apart from treating CAN_GET and
 * RESIDENT as one group it matches PrimaryTaskComparator.
 */
package app.walk;

import app.home.TaskItem;
import app.home.TaskStatus;

import java.util.Comparator;

// CAN_GET 与 RESIDENT 视为同一状态；状态相同时按排序值降序、再按金币降序，否则按状态顺序
public final class ImageTaskComparator implements Comparator {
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
        // Inside a group the larger orderIndex sorts first: orderIndex 7 against 3 gives 3 - 7 =
        // -4, so the item with 7 comes first, and on equal orderIndex 80 coins come before 50;
        // across groups the lower status.order comes first.
        int res = (e1 == e2 || (e1 == TaskStatus.CAN_GET && e2 == TaskStatus.RESIDENT) || (lhs.status == TaskStatus.RESIDENT && rhs.status == TaskStatus.CAN_GET))
                    ? (lhs.orderIndex == rhs.orderIndex) ? rhs.coins - lhs.coins
                        : rhs.orderIndex - lhs.orderIndex
                    : lhs.status.order - rhs.status.order;
        return res;
    }
}
