/*
 * Holds a user id and two tokens; the data-class toString prints every field, tokens included.
 */
package app.billing2

import java.io.Serializable

data class UserCredential(
  val userId: String,
  val accessToken: String,
  val bearerToken: String,
  val createTimestamp: Long = 0L,
  val updateTimestamp: Long = 0L
): Serializable {
  companion object {

  }
}
