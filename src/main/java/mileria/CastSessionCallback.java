/*
 * Binder interface for session events: a session Bundle, a connection failure, ending or an error
 * with an int reason, resuming with a flag, and a start with ApplicationMetadata, two strings and
 * a flag. CastSessionCallbackProxy sends each of these as its own numbered transaction.
 */
package mileria;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

public interface CastSessionCallback extends IInterface {
    public void onSessionBundle(Bundle bundle) throws RemoteException;

    public void onSessionConnectionFailed(ConnectionResult connectionResult) throws RemoteException;

    public void onSessionEnding(int reason) throws RemoteException;

    public void onSessionError(int reason) throws RemoteException;

    public void onSessionResuming(boolean flag, int reason) throws RemoteException;

    public void onSessionStarted(ApplicationMetadata applicationMetadata, String first, String second, boolean flag) throws RemoteException;
}
