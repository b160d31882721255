package com.priroto.walkerpal.modules.home.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical list laid out at its full height inside the home tab's scroll view: it measures every
 * item (wrap_content) and leaves the scrolling to the scroll view around it.
 */
class FullyLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = false
}
