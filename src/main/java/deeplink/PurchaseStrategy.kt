/*
 * Starts PurchaseActivity from the given context with the source label "notification"; the
 * processor passes its activity here.
 */
package deeplink

import android.content.Context
import com.welsavo.app.brivetec.ui.purchase.PurchaseActivity

class PurchaseStrategy(private val context: Context) : Strategy {
    override fun execute() {
        context.startActivity(
            PurchaseActivity.createIntent(
                context,
                "notification"
            )
        )
    }
}
