/*
 * Proxy that fetches the discovery manager wrapper over Binder by sending transaction code 5 with
 * the request parcel from R().
 */
package mileria;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.cast.a_2;

public final class DiscoveryManagerProxy extends a_2 implements DiscoveryManager {
    DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final IObjectWrapper getDiscoveryManagerWrapper() throws RemoteException {
        Parcel reply = J2(5, R());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The strong binder is read and converted before the reply parcel is recycled, because a
        // recycled parcel must not be read again.
        reply.recycle();
        return wrapper;
    }
}
