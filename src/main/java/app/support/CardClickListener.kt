package app.support

/** A click on the item at a position of a list or grid. */
interface CardClickListener {
    fun onItemClick(position: Int)
}
