/*
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core, served, but it cannot
 * start without the app's Facebook app id and client token, which the tree does not hold; pom.xml leaves
 * this class out): initialising starts nothing, and there is no app id.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
    }

    /** The app's Facebook app id: none here. */
    public static String getApplicationId() {
        return null;
    }
}
