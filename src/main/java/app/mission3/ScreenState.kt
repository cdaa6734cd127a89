/*
 * Closed set of actions a screen can be directed to take.
 */
package app.mission3

sealed class ScreenState {
	object BindLine : ScreenState()
	object NoAction : ScreenState()
	object Join : ScreenState()
	object RequireLogin : ScreenState()
	object JoinAgain : ScreenState()

}
