package markdown.refs

/**
 * An action that can be performed.
 */
internal interface Action {

  /**
   * Executes the action.
   */
  fun perform()

  /**
   * No operation; [Action] that does nothing.
   */
  object NoOp : Action {
    // Lets a caller pass an action that does nothing instead of null.
    override fun perform() = Unit
  }

}
