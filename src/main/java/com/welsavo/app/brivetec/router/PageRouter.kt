package com.welsavo.app.brivetec.router

import android.content.Context
import app.navigation.Navigator
import com.welsavo.app.brivetec.entity.faq.Faq
import com.welsavo.app.brivetec.ui.faq.detail.FaqDetailActivity

/** A page a screen's view model asks to open. */
sealed class PageRoute {
    /** A web page, or one of the app's own links. */
    data class Link(val url: String) : PageRoute()

    data class Drama(val dramaId: String, val dramaName: String) : PageRoute()

    data class FaqDetail(val faq: Faq, val dramaName: String?) : PageRoute()

    data class Feedback(val dramaName: String?, val faqCategoryId: Int?) : PageRoute()
}

/** Opens the page of a [PageRoute], through the screen's [Navigator] where it names the page. */
class PageRouter(private val context: Context, private val navigator: Navigator) {

    fun route(route: PageRoute) {
        when (route) {
            is PageRoute.Link -> navigator.openLink(route.url)
            is PageRoute.Drama -> navigator.showDramaInfo(route.dramaId, route.dramaName)
            is PageRoute.FaqDetail -> context.startActivity(FaqDetailActivity.createIntent(context, route.faq, route.dramaName))
            is PageRoute.Feedback -> navigator.showFeedback(route.dramaName, route.faqCategoryId)
        }
    }
}
