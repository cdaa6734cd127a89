package login

interface LoginCallback<T : OAuthData> {
  fun onSuccess(oAuthData: T)

  /**
   * Also used for cancellation; the message can be an empty string.
   */
  fun error(message: String)
}
