/*
 * Receives incoming Binder transactions for CastConnectionController and turns each one into a
 * call on the abstract methods that a subclass implements. R picks a branch by transaction code
 * and reads the arguments from the request parcel in the order the sender wrote them. It calls
 * W_2.b on the parcel, invokes the method, and then writes a no-exception header to the reply.
 */
package mileria;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.internal.cast.B_2;
import com.google.android.gms.internal.cast.W_2;

public abstract class CastConnectionControllerStub extends B_2 implements CastConnectionController {
    public CastConnectionControllerStub() {
        super("com.google.android.gms.cast.framework.ICastConnectionController");
    }

    @Override
    protected final boolean R(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        String readString;
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    if (code != 4) {
                        if (code != 5) {
                            return false;
                        }
                        reply.writeNoException();
                        reply.writeInt(12451000);
                        return true;
                    }
                    int readInt = parcel.readInt();
                    W_2.b(parcel);
                    setConnectionState(readInt);
                    reply.writeNoException();
                    return true;
                }
                String routeId = parcel.readString();
                W_2.b(parcel);
                setRouteId(routeId);
                reply.writeNoException();
                return true;
            }
            readString = parcel.readString();
            LaunchOptions launchOptions = (LaunchOptions) W_2.a(parcel, LaunchOptions.CREATOR);
            W_2.b(parcel);
            launchApp(readString, launchOptions);
            reply.writeNoException();
            return true;
        }
        String first = parcel.readString();
        readString = parcel.readString();
        W_2.b(parcel);
        connectTo(first, readString);
        reply.writeNoException();
        return true;
    }
}
