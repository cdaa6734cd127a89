/*
 * Binder interface for a status callback that is told of connect and disconnect events and can
 * return a view wrapped in an IObjectWrapper.
 */
package mileria;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface StatusCallback extends IInterface {
    IObjectWrapper getWrappedView() throws RemoteException;

    void onConnected() throws RemoteException;

    void onDisconnected() throws RemoteException;
}
