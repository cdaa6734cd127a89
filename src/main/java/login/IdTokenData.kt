package login

// Firebase Login
// idToken
class IdTokenData(
  val idToken: String,
) : OAuthData
