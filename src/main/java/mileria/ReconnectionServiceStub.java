/*
 * Converts an IBinder into a ReconnectionService. It returns null for a null binder, and the local
 * object when queryLocalInterface finds a ReconnectionService. Otherwise it returns a new
 * ReconnectionServiceProxy wrapping the binder.
 */
package mileria;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.B_2;

public abstract class ReconnectionServiceStub extends B_2 implements ReconnectionService {
    public static ReconnectionService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.IReconnectionService");
        if (localInterface instanceof ReconnectionService) {
            return (ReconnectionService) localInterface;
        }
        return new ReconnectionServiceProxy(iBinder);
    }

    protected ReconnectionServiceStub() {
        super(null);
    }
}
