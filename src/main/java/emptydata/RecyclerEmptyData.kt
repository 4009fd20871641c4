/*
 * An item decoration that, on every draw, paints an optional icon with a title beneath, centred in
 * the list. It does not check the adapter, so showing it or not is left to whoever attaches it.
 */
package emptydata

import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** What an empty list shows: its icon with the title below, drawn in the middle of the list. */
class RecyclerEmptyData(var title: String, var iconRes: Int = 0) : RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val density = parent.resources.displayMetrics.density
        val x = parent.width / 2
        val y = parent.height / 2
        // half is 24 dp. At density 2 that is 48 px, so the icon fills a 96 px square whose bottom
        // edge lies on the centre line.
        val half = (24 * density).toInt()
        if (iconRes != 0) ContextCompat.getDrawable(parent.context, iconRes)?.apply {
            setBounds(x - half, y - 2 * half, x + half, y)
            draw(c)
        }
        paint.textSize = 16 * density
        // The text baseline sits two text sizes below centre: 16 dp text at density 2 is 32 px,
        // giving a baseline 64 px under the middle.
        c.drawText(title, x.toFloat(), y + 2 * paint.textSize, paint)
    }
}
