/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk:linesdk, not served by the registry here). LINE
 * sign-in isn't rebuilt: the login intent names no screen, so starting it finds no activity, and
 * every result read back is a cancelled login, never a signed-in one.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

public final class LineLoginApi {

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent().setPackage(context.getPackageName());
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        return new LineLoginResult(LineApiResponseCode.CANCEL, null, new LineApiError(-1, ""));
    }
}
