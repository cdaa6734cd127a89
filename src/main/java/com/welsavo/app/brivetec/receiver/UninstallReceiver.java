/*
 * Only logs the action of each broadcast it receives under the tag "debug", taking no other step.
 */
package com.welsavo.app.brivetec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UninstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("debug", "ACTION : " + action);
    }

}
