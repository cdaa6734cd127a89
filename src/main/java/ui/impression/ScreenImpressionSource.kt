package ui.impression

/**
 * Pushes impressions to listeners as they happen and keeps the most recent one for callers that
 * read it later.
 */
interface ScreenImpressionSource {

  /**
   * Add a screen listener.
   * @param listener The listener.
   */
  fun addListener(listener: ScreenImpressionListener)

  /**
   * Get the most recent screen impression.
   * @return The most recent screen impression as a [ScreenImpression], or `null` if there is none.
   */
  fun latestImpression(): ScreenImpression?

}
