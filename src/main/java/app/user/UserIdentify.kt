/*
 * Colour, drawable id and identify text for a user, defaulting to zero or empty.
 */
package app.user

import androidx.annotation.DrawableRes

data class UserIdentify(
  val color: Int = 0,
  @param:DrawableRes val iconResId: Int = 0,
  val identify: String = "",
) {
  companion object
}
