package com.welsavo.app.brivetec.widget.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.widget.AppDialogs

/** The older screens' reminder dialog, built by the app's [AppDialogs]: a title, a positive button that runs the listener, and a negative one. */
object DialogHelper {

    @JvmStatic
    fun create(
        context: Context,
        title: String,
        positiveText: String,
        negativeText: String,
        listener: RemindDialogListener
    ): AlertDialog = AppDialogs.showAlertDialog(
        context, title = title,
        confirmText = positiveText, onConfirmListener = { listener.onRemindClick(it) }, cancelText = negativeText
    )
}
