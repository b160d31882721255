/*
 * Sorts CheckInfo items by ascending day; any other type throws ClassCastException.
 */
package app.home

import app.checkin.CheckInfo

class SortByType<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return (o1 as CheckInfo).day.compareTo((o2 as CheckInfo).day)
    }
}
