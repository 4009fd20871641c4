@file:JvmName("EditableExt")

package extension

import android.text.Editable

/** The field's number as toDouble reads it: formatNumber's grouping commas taken out. */
fun Editable.toNumberString(): String = toString().replace(",", "")
