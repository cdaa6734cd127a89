/*
 * Binder interface for a cast connection controller that can connect by two strings, launch an app
 * with LaunchOptions, and set an int connection state or a route id.
 */
package mileria;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;

public interface CastConnectionController extends IInterface {
    void connectTo(String first, String second) throws RemoteException;

    void launchApp(String applicationId, LaunchOptions launchOptions) throws RemoteException;

    void setConnectionState(int i) throws RemoteException;

    void setRouteId(String routeId) throws RemoteException;
}
