package ui.impression

/**
 * Receives every impression emitted by a ScreenImpressionSource it was registered with through
 * addListener.
 */
interface ScreenImpressionListener {

  /**
   * Triggered when a screen is tracked.
   * @param screenImpression The tracked screen.
   */
  fun onScreenImpression(screenImpression: ScreenImpression)
}
