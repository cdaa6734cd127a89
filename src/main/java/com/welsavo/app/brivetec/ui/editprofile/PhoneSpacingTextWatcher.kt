/*
 * Regroups the phone field as the user types: all spaces are stripped and one is inserted before
 * the fifth and eighth characters, so 0912345678 becomes 0912 345 678.
 */
package com.welsavo.app.brivetec.ui.editprofile

import android.text.Editable
import textwatcher.TextWatcherAdapter

class PhoneSpacingTextWatcher(private val activity: EditProfileActivity) : TextWatcherAdapter() {

    override fun afterTextChanged(editable: Editable) {
        val string = editable.toString()
        val phone = string.replace(" ".toRegex(), "")
        val output = StringBuilder()
        var count = 0
        // Groups the digits as "xxxx xxx xxx"
        for (element in phone) {
            if (count == 4 || count == 7) output.append(" ")
            output.append(element)
            count++
        }

        // Detached during the rewrite so the replace does not call this watcher again and recurse;
        // it is re-added afterwards.
        EditProfileActivity.bindingOf(activity).phoneInput.removeTextChangedListener(this)
        editable.replace(0, editable.length, output.toString())
        EditProfileActivity.bindingOf(activity).phoneInput.addTextChangedListener(this)
    }
}
