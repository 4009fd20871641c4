package base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder of one row of the app's lists. */
class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
