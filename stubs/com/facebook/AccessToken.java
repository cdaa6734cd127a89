/*
 * Stand-in for the Facebook SDK's AccessToken (com.facebook.android:facebook-core, served, but its token
 * store needs the started SDK, which cannot start here; see FacebookSdk; pom.xml leaves this class out).
 * Facebook sign-in isn't rebuilt (see login.LoginManager): no one is ever signed in with Facebook, so
 * there is no current token.
 */
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;

    private AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The token of the Facebook user signed in: none here. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
