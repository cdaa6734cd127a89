/*
 * Outcome of an action: Error carries an AppError, and toString prints the subclass name.
 */
package app.state2

import app.error.AppError

sealed class ActionResult(private val state: Int) {

    object Idle : ActionResult(0)

    object Cancelled : ActionResult(20)

    object Completed : ActionResult(21)

    class Error(val errorInfo: AppError) : ActionResult(22)

    override fun toString(): String = javaClass.simpleName
}
