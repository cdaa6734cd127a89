package com.welsavo.app.brivetec.widget.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** The older screens' reminder dialog: a title, a positive button that runs the listener, and a negative one. */
object DialogHelper {

    @JvmStatic
    fun create(
        context: Context,
        title: String,
        positiveText: String,
        negativeText: String,
        listener: RemindDialogListener
    ): AlertDialog {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setPositiveButton(positiveText, null)
            .setNegativeButton(negativeText, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                if (!listener.onRemindClick(dialog)) dialog.dismiss()
            }
        }
        return dialog
    }
}
