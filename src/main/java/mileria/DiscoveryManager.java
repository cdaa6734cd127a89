/*
 * Binder interface whose single method returns the discovery manager as an IObjectWrapper.
 */
package mileria;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface DiscoveryManager extends IInterface {
    IObjectWrapper getDiscoveryManagerWrapper() throws RemoteException;

}
