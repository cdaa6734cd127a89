package com.welsavo.app.brivetec.widget.dialog

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.welsavo.app.brivetec.R

/** The wishing well: asks which series the member wishes for and hands the words to [onWish]. */
object WishDialogFactory {

    fun create(activity: Activity, onWish: (DialogInterface, String) -> Unit): AlertDialog {
        val input = EditText(activity).apply { setHint(R.string.search_wish_hint) }
        return AlertDialog.Builder(activity)
            .setTitle(R.string.search_wish_title)
            .setView(input)
            .setPositiveButton(R.string.search_wish_send) { dialog, _ -> onWish(dialog, input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
