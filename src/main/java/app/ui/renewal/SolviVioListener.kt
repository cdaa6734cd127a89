/*
 * Callbacks for dismissing or confirming, and implementers supply both.
 */
package app.ui.renewal

interface SolviVioListener {

    fun onDismiss()

    fun onConfirm()
}
