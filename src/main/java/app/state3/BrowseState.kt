package app.state3

// The state code is only passed to the constructor, not kept.
sealed class BrowseState(state: Int) {
  object Idle: BrowseState(0)
  /**
   * This is a plain class, so two instances never compare equal by their contents.
   */
  class Selected(
    val categories: Array<String>,
    val position: Int
  ): BrowseState(1)
  object Loaded: BrowseState(100)
}
