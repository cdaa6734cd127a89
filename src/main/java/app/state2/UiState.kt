/*
 * Four screen states; Failure carries an AppError, and toString prints the subclass name.
 */
package app.state2

import app.error.AppError

sealed class UiState(private val state: Int) {

    object Initial : UiState(0)

    object Loading : UiState(1)

    object Content : UiState(2)

    class Failure(val errorInfo: AppError) : UiState(3)

    override fun toString(): String = javaClass.simpleName
}
