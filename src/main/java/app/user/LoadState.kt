/*
 * Four load states with private codes 0 to 3; only Failed carries an AppError.
 */
package app.user

import app.error.AppError

sealed class LoadState(private val state: Int) {
  object Empty: LoadState(0)
  object Ready: LoadState(1)
  object Loading: LoadState(2)
  class Failed(val errorInfo: AppError): LoadState(3)

  override fun toString(): String {
    return javaClass.simpleName
  }
}
