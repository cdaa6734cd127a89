/*
 * Posts the ready-built Notification that arrives in the broadcast's "notification" extra, making
 * it auto-cancel and open LobbyActivity when tapped, then sends a Google Analytics impression
 * event for the local push.
 */
package com.welsavo.app.brivetec.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.welsavo.app.brivetec.config.AnalyticsConfig;
import com.welsavo.app.brivetec.ui.lobby.LobbyActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

@SuppressWarnings("deprecation")
public class LocalNotificationPublisher extends BroadcastReceiver {
    public static String notificationKey = "notification";
    public static String notificationIdKey = "notification-id";

    /**
     * Static and mutable; each local notification is posted under this one id, so a new one
     * replaces the last, and the id also goes to the lobby as an extra.
     */
    public static int notificationId = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent notificationIntent = new Intent(context, LobbyActivity.class);
        notificationIntent.putExtra(notificationIdKey, notificationId);

        // FLAG_ONE_SHOT lets the tap intent fire only once.
        PendingIntent builtIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The sender must supply this extra; without it this is null and the next line throws
        // NullPointerException.
        Notification notification = intent.getParcelableExtra(notificationKey);
        // An assignment rather than a bitwise or, so every flag the notification carried is
        // replaced by auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = builtIntent;
        notificationManager.notify(notificationId, notification);

        String deviceId;
        if (Build.VERSION.SDK_INT >= 23) {
            deviceId = "";
        } else {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        GoogleAnalytics.getInstance(context).newTracker(AnalyticsConfig.TRACKING_ID)
                .send(new HitBuilders.EventBuilder()
                        .setCategory("15.Push\u72c0\u6cc1")
                        .setAction("Local Push_Impression")
                        .setLabel(deviceId)
                        .build());
    }
}
