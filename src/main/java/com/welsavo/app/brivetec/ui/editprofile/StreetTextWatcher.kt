/*
 * Passes the street field's full text to the listener after each change, unchanged.
 */
package com.welsavo.app.brivetec.ui.editprofile

import android.text.Editable
import textwatcher.TextWatcherAdapter

class StreetTextWatcher(private val listener: (String) -> Unit) : TextWatcherAdapter() {

    override fun afterTextChanged(s: Editable) {
        super.afterTextChanged(s)
        listener.invoke(s.toString())
    }
}
