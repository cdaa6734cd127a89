/*
 * Sealed set of account states, each holding a private integer code, with some cases carrying a
 * user id, a logout message or an AppError.
 */
package app.user

import app.error.AppError

sealed class AccountState(private val state: Int) {
  object Idle: AccountState(0)
  object Loading: AccountState(22)
  object Error: AccountState(21)
  data class CheckLogout(val message: String?): AccountState(20)
  class UserChanged(val userId: String): AccountState(10)
  class LoggedInUser(val userId: String): AccountState(11)

  object WatchRecordDeleted: AccountState(30)

  object Timeout: AccountState(70)
  class NetworkError(val errorInfo: AppError): AccountState(52)
  object Guest: AccountState(50)
  object Banned: AccountState(51)

  class ServerError(val errorInfo: AppError): AccountState(42)

  object Unauthorized: AccountState(40)

  object Forbidden: AccountState(41)

  /**
   * Prints only the case name, so ids, messages and errors never appear in the text.
   */
  override fun toString(): String {
    return javaClass.simpleName
  }
}
