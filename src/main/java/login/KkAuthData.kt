package login

// KKTV Login
// authCode
class KkAuthData(
  val authCode: String,
) : OAuthData
