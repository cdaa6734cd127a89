package app.state3

// The state code is only passed to the constructor, not kept.
sealed class DownloadState(state: Int) {
  /**
   * Each state is a singleton without a payload, so compare states with `is` or `==`.
   */
  object Idle: DownloadState(0)
  object Started: DownloadState(100)
  object Buffering: DownloadState(20)
  object Finished: DownloadState(1)
}
