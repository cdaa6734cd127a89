/*
 * Receives Binder transactions for CastStateListener and forwards each one to the subclass's
 * implementation.
 */
package mileria;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.cast.B_2;
import com.google.android.gms.internal.cast.W_2;

public abstract class CastStateListenerStub extends B_2 implements CastStateListener {
    public CastStateListenerStub() {
        super("com.google.android.gms.cast.framework.ICastStateListener");
    }

    @Override
    protected final boolean R(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    return false;
                }
                reply.writeNoException();
                reply.writeInt(12451000);
                return true;
            }
            int readInt = parcel.readInt();
            W_2.b(parcel);
            onCastStateChanged(readInt);
            reply.writeNoException();
            return true;
        }
        IObjectWrapper stateWrapper = getStateWrapper();
        reply.writeNoException();
        W_2.e(reply, stateWrapper);
        return true;
    }
}
