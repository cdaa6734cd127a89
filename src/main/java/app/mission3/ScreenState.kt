package app.mission3

/**
 * Every state is a singleton object, so check with is or ==.
 */
sealed class ScreenState {
	object Loading : ScreenState()
	object NoAction : ScreenState()
	object Failure : ScreenState()
	object Retry : ScreenState()
	object Success : ScreenState()

}
