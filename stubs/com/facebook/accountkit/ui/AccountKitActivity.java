/*
 * Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk, discontinued, not served by the
 * registry here). Account Kit sign-in isn't rebuilt: this screen is in no manifest, so starting it finds
 * nothing, and every result read back is a cancelled sign-in (AccountKitLoginResult), never a signed-in one.
 */
package com.facebook.accountkit.ui;

import android.app.Activity;

public class AccountKitActivity extends Activity {
}
