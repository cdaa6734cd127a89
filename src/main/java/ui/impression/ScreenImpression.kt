package ui.impression

/**
 * One impression of a screen, as ScreenImpressionTracker hands it to its listeners.
 */
class ScreenImpression
