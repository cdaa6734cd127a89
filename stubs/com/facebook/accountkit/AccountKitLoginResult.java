/*
 * Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk, discontinued, not served by the
 * registry here): the result of a phone sign-in, read back from the sign-in screen's answer. Account Kit
 * sign-in isn't rebuilt: every result is a cancelled one, with no token.
 */
package com.facebook.accountkit;

import android.content.Intent;

public final class AccountKitLoginResult {

    private AccountKitLoginResult() {
    }

    /** The result the sign-in screen answered with: here always a cancelled one. */
    public static AccountKitLoginResult fromIntent(Intent data) {
        return new AccountKitLoginResult();
    }

    public boolean wasCancelled() {
        return true;
    }

    /** The sign-in's token; none without a sign-in. */
    public String getAuthorizationCode() {
        return null;
    }
}
