/*
 * A TextWatcher whose three callbacks do nothing. MainActivity attaches it to the result field, so
 * edits there trigger no conversion.
 */
package com.meldatro.apps.unitconverter.ui.main

import android.text.Editable
import android.text.TextWatcher

class EmptyTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
