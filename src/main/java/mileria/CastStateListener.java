/*
 * Binder interface for a cast state listener that receives int state changes and can return a
 * state IObjectWrapper.
 */
package mileria;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CastStateListener extends IInterface {
    public void onCastStateChanged(int i) throws RemoteException;
    public IObjectWrapper getStateWrapper() throws RemoteException;
}
