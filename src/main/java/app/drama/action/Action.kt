/*
 * Implemented by each action class here; run performs the navigation the constructor captured.
 */
package app.drama.action

interface Action {
    fun run()
}
