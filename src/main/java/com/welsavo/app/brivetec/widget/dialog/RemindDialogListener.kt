package com.welsavo.app.brivetec.widget.dialog

import androidx.appcompat.app.AlertDialog

/** The positive button of a reminder dialog; returns whether the dialog stays open. */
interface RemindDialogListener {
    fun onRemindClick(dialog: AlertDialog): Boolean
}
