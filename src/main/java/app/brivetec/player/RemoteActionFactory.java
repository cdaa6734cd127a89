/*
 * Passes the icon, title, content description and pending intent, in that order and unchanged, to
 * the Android RemoteAction constructor and returns the new action.
 */
package app.brivetec.player;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

// Factory for creating RemoteAction instances
public final class RemoteActionFactory {
    public static RemoteAction createRemoteAction(
        Icon icon,
        CharSequence title,
        CharSequence contentDescription,
        PendingIntent pendingIntent
    ) {
        return new RemoteAction(icon, title, contentDescription, pendingIntent);
    }
}
