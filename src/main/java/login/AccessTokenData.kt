package login

// Line Login
// AccessToken
class AccessTokenData(
  val accessToken: String,
) : OAuthData
