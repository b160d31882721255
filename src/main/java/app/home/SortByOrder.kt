/*
 * Sorts ActivityInfo2 items by maxProgress, largest first; any other type throws
 * ClassCastException.
 */
package app.home

class SortByOrder<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return (o2 as ActivityInfo2).maxProgress.compareTo((o1 as ActivityInfo2).maxProgress)
    }
}
