/*
 * Binder interface to a cast context that hands out DiscoveryManager and SessionManager objects,
 * returns an extras Bundle and accepts a StatusCallback registration.
 */
package mileria;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface CastContext extends IInterface {
    DiscoveryManager getDiscoveryManager() throws RemoteException;

    Bundle getExtras() throws RemoteException;

    SessionManager getSessionManager() throws RemoteException;

    void registerCallback(StatusCallback statusCallback) throws RemoteException;
}
