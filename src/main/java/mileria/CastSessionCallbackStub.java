/*
 * Converts an IBinder into a CastSessionCallback. It returns null for a null binder, and the local
 * object when queryLocalInterface on the cast session descriptor yields a CastSessionCallback.
 * Otherwise it returns a new CastSessionCallbackProxy wrapping the binder.
 */
package mileria;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.B_2;

public abstract class CastSessionCallbackStub extends B_2 implements CastSessionCallback {
    public static CastSessionCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ICastSession");
        if (localInterface instanceof CastSessionCallback) {
            return (CastSessionCallback) localInterface;
        }
        return new CastSessionCallbackProxy(iBinder);
    }

    protected CastSessionCallbackStub() {
        super(null);
    }
}
