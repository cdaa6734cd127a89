/*
 * Four refresh states with private codes 0 to 3; only Failed carries an AppError.
 */
package app.user

import app.error.AppError

sealed class RefreshState(private val state: Int) {
  object Empty: RefreshState(0)
  object Ready: RefreshState(1)
  object Refreshing: RefreshState(2)
  class Failed(val errorInfo: AppError): RefreshState(3)

  override fun toString(): String {
    return javaClass.simpleName
  }
}
