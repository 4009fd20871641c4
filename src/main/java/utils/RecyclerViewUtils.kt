package utils

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtils {
    /** Scrolls the list so that row [position] is the first shown. */
    fun scrollToTop(recyclerView: RecyclerView, position: Int) = recyclerView.scrollToPosition(position)
}
