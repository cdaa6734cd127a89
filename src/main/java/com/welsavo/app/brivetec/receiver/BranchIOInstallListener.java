/*
 * Hands every broadcast it receives, unchanged, to a fresh Branch InstallListener, so the Branch
 * SDK does all install-referral handling.
 */
package com.welsavo.app.brivetec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.branch.referral.InstallListener;

/**
 * Receiver for tracking installs through BranchIO.
 */
public class BranchIOInstallListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new InstallListener().onReceive(context, intent);
    }
}
