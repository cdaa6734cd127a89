/*
 * Client-side proxy that turns each CastSessionCallback call into an outgoing Binder transaction
 * on the binder and descriptor given to the superclass. Each method takes a fresh parcel from R(),
 * writes its arguments in a fixed order, and passes the parcel to G4 with that method's code. The
 * codes are 1 bundle, 2 ending, 3 connection failed, 4 started, 5 error and 6 resuming.
 */
package mileria;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.cast.W_2;
import com.google.android.gms.internal.cast.a_2;

public final class CastSessionCallbackProxy extends a_2 implements CastSessionCallback {
    CastSessionCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override
    public final void onSessionEnding(int i) throws RemoteException {
        Parcel data = R();
        data.writeInt(i);
        G4(2, data);
    }

    @Override
    public final void onSessionResuming(boolean flag, int reason) throws RemoteException {
        Parcel data = R();
        int ignored = W_2.b;
        // Booleans travel as an int, 1 for true and 0 for false, so the receiving side must read
        // an int here and then the reason.
        data.writeInt(flag ? 1 : 0);
        data.writeInt(reason);
        G4(6, data);
    }

    @Override
    public final void onSessionStarted(ApplicationMetadata applicationMetadata, String first, String second, boolean flag) throws RemoteException {
        Parcel data = R();
        // Argument order must match the receiver's reads: the metadata first, then the two
        // strings, then the flag as 1 or 0.
        W_2.c(data, applicationMetadata);
        data.writeString(first);
        data.writeString(second);
        data.writeInt(flag ? 1 : 0);
        G4(4, data);
    }

    @Override
    public final void onSessionConnectionFailed(ConnectionResult connectionResult) throws RemoteException {
        Parcel data = R();
        W_2.c(data, connectionResult);
        G4(3, data);
    }

    @Override
    public final void onSessionBundle(Bundle bundle) throws RemoteException {
        Parcel data = R();
        W_2.c(data, bundle);
        G4(1, data);
    }

    @Override
    public final void onSessionError(int i) throws RemoteException {
        Parcel data = R();
        data.writeInt(i);
        G4(5, data);
    }
}
