package redux

/**
 * The state a [Store] holds; implemented by each screen's state class.
 */
interface State
