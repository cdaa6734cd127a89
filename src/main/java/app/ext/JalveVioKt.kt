/*
 * Stores a binding object as a tag on the dialog's decor view.
 */
package app.ext

import androidx.appcompat.app.AlertDialog
import com.welsavo.app.brivetec.R

fun <T> AlertDialog.setBinding(binding: T): AlertDialog {
    this.window?.decorView?.setTag(R.id.binding, binding)
    return this
}
