/*
 * Shows a string resource as a short toast and can run a callback once the toast is gone.
 */
package app.drama.label

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.welsavo.app.brivetec.R

object ToastHelper {
    private class ToastCallback(
        private val onHidden: () -> Unit
    ) : android.widget.Toast.Callback() {
        override fun onToastHidden() {
            onHidden()
        }
    }

    fun showToast(context: Context, onHidden: (() -> Unit)? = null) {
        // Using the application context keeps the toast from holding the passed context.
        val appContext = context.applicationContext
        val toast = Toast.makeText(
            appContext,
            appContext.getString(R.string.wifi_data_consumption_hint),
            Toast.LENGTH_SHORT
        )
        onHidden?.let {
            // From API 30, the hide is reported through Toast.Callback. Older versions post the
            // callback to the main looper after a fixed 2.5 s instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                toast.addCallback(ToastCallback(it))
            } else {
                Handler(Looper.getMainLooper()).postDelayed({ it() }, 2500)
            }
        }
        toast.show()
    }
}
