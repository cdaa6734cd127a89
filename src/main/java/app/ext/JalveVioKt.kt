package app.ext

import androidx.appcompat.app.AlertDialog as c_2
import com.welsavo.app.brivetec.R

/**
 * Stores binding as the decor view's tag under R.id.binding. It does nothing when window is null.
 */
fun <T> c_2.setBinding(binding: T): c_2 {
    this.window?.decorView?.setTag(R.id.binding, binding)
    return this
}
