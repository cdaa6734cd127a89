/*
 * Finds and tears down WebViews inside a view tree, then detaches views from their parents.
 */
package app.display

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

fun View.destroyWebViews() {
    // Each WebView is torn down in its own try block, so an exception from one does not stop the
    // others; it is unloaded and detached before destroy().
    for (webView in findWebViews()) {
        try {
            webView.stopLoading()
            webView.onPause()
            webView.pauseTimers()
            webView.loadUrl("about:blank")
            webView.clearHistory()
            webView.clearCache(true)
            webView.webChromeClient = null
            webView.removeAllViews()
            webView.removeFromParent()
            webView.destroy()
        } catch (ignored: Exception) {
        }
    }
}

fun View.cleanUp() {
    destroyWebViews()
    removeFromParent()
}

/**
 * The search is depth-first because removeLast treats the deque as a stack. Every view counts
 * toward maxVisits, not just WebViews, so WebViews beyond the first 50 visited views are not
 * returned.
 */
fun View.findWebViews(maxVisits: Int = 50): List<WebView> {
    val webViews = ArrayList<WebView>()
    var visits = 0
    val queue = kotlin.collections.ArrayDeque<View>()
    queue.add(this)
    while (queue.isNotEmpty() && visits < maxVisits) {
        val next = queue.removeLast()
        if (next is WebView) webViews += next
        if (next is ViewGroup) for (i in 0 until next.childCount) queue.add(next.getChildAt(i))
        visits++
    }
    return webViews
}

fun View.removeFromParent() {
    val vp = parent
    if (vp is ViewGroup) vp.removeView(this)
}
