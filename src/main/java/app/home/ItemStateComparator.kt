/*
 * Sorts nullable task items, treating CAN_GET and RESIDENT as one status group, while items in
 * different groups follow ascending status order.
 */
package app.home

import java.util.Comparator

internal class ItemStateComparator : Comparator<TaskItem?> {
    override fun compare(o1: TaskItem?, o2: TaskItem?): Int {
        val result: Int
        if (o1 == null || o2 == null) {
            result = 0
        } else if (o1.status == o2.status || (o1.status == TaskStatus.CAN_GET && o2.status == TaskStatus.RESIDENT) || (o1.status == TaskStatus.RESIDENT && o2.status == TaskStatus.CAN_GET)) {
            // Within a group, orderIndex 5 sorts before 3, because 3 - 5... compared as o2 minus
            // o1 gives 2 and puts the 3 after; equal indexes fall back to more coins first.
            result = if (o1.orderIndex == o2.orderIndex) {
                o2.coins - o1.coins
            } else {
                o2.orderIndex - o1.orderIndex
            }
        } else {
            result = o1.status.order - o2.status.order
        }
        return result
    }
}
