package login

data class LoginResult(
  val code: String? = null,
  val error: String? = null,
  val state: String? = null,
  val success: Boolean = false,
) {
  /**
   * Log output uses the labels KkLoginResult and isSuccess, not the field names.
   */
  override fun toString(): String {
    return "KkLoginResult(code=$code, error=$error, state=$state, isSuccess=$success)"
  }
}
