/*
 * Converts an IBinder into a CastContext. asInterface returns null for a null binder. It returns
 * the same-process object when queryLocalInterface finds one that implements CastContext.
 * Otherwise it returns a new CastContextProxy around the binder.
 */
package mileria;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.B_2;

public abstract class CastContextStub extends B_2 implements CastContext {
    public static CastContext asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ICastContext");
        if (localInterface instanceof CastContext) {
            return (CastContext) localInterface;
        }
        return new CastContextProxy(iBinder);
    }

    protected CastContextStub() {
        super(null);
    }
}
