/*
 * Load outcome: Idle, or Failure carrying the AppError that caused it.
 */
package app.state5

import app.error.AppError

sealed class LoadResult(private val state: Int) {
    object Idle : LoadResult(0)
    class Failure(val errorInfo:AppError) : LoadResult(1)

}
