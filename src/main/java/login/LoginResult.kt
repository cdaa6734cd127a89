package login

data class LoginResult(
  val code: String? = null,
  val error: String? = null,
  val state: String? = null,
  val isSuccess: Boolean = false,
) {
  /**
   * Log output uses the label KkLoginResult, not the class name.
   */
  override fun toString(): String {
    return "KkLoginResult(code=$code, error=$error, state=$state, isSuccess=$isSuccess)"
  }
}
