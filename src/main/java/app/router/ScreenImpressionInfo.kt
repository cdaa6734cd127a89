package app.router

import app.platform.TokenProvider
import ui.impression.ScreenImpressionSource

/**
 * The latest screen impression of the source, as a token; null before the first one.
 */
class ScreenImpressionInfo(private val source: ScreenImpressionSource) : TokenProvider {
    override fun getToken(): String? = source.latestImpression()?.toString()
}
