/*
 * Values shown for a user; isLogin, purchaseText and appVersion must be supplied, and the rest
 * have defaults.
 */
package app.user

data class ViewData(
  val isLogin: Boolean,
  val userPictureUrl: String = "",
  val userIdentify: UserIdentify = UserIdentify(),
  val userName: String = "",
  val isVip: Boolean = false,
  val purchaseText: String,
  val integrated: Boolean = false,
  val appVersion: String
)
