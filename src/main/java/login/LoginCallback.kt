package login

interface LoginCallback<T : OAuthData> {
  fun onSuccess(oAuthData: T)

  /**
   * Also used for cancellation; the message can be empty or null.
   */
  fun error(message: String?)
}
