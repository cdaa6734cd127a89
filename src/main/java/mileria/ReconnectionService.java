/*
 * Binder interface for a reconnection service, with onBind and onStartCommand signatures like
 * those of an Android Service, plus calls to start and stop reconnecting.
 */
package mileria;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReconnectionService extends IInterface {
    IBinder onBind(Intent intent) throws RemoteException;

    int onStartCommand(Intent intent, int flags, int startId) throws RemoteException;
    void startReconnecting() throws RemoteException;
    void stopReconnecting() throws RemoteException;
}
