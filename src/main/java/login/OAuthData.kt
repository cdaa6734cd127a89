package login

/**
 * What a sign-in provider hands back on success: the token of that provider.
 */
interface OAuthData
