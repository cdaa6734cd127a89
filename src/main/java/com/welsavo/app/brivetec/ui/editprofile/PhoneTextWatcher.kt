/*
 * Reports the phone text with all whitespace removed, so display spaces never reach the listener:
 * 0912 345 678 becomes 0912345678.
 */
package com.welsavo.app.brivetec.ui.editprofile

import android.text.Editable
import textwatcher.TextWatcherAdapter

class PhoneTextWatcher(private val listener: (String) -> Unit) : TextWatcherAdapter() {

    override fun afterTextChanged(s: Editable) {
        super.afterTextChanged(s)
        val phoneNumber = s.toString().replace("\\s".toRegex(), "")
        listener.invoke(phoneNumber)
    }
}
