/*
 * Stand-in for the Facebook Login SDK's LoginManager (com.facebook.android:facebook-login, served, but it
 * cannot start without the app's Facebook app id and client token, which the tree does not hold; pom.xml
 * leaves this class out). Facebook sign-in isn't rebuilt: the login intent names no screen, so starting it
 * finds nothing, and every answer to it that reaches a registered callback manager is a cancelled login.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {

    /** The request code the login is started for (the SDK's default login request code). */
    private static final int REQUEST_CODE = 0xface;

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public final void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            callback.onCancel();
            return true;
        });
    }

    public final void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent().setPackage(activity.getPackageName()), REQUEST_CODE);
    }
}
