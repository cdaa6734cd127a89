/*
 * Turns Parse push broadcasts into this app's own custom-layout notifications and acts on taps. On
 * receive it logs two events, rebroadcasts the push inside the app when its JSON has an "action",
 * then builds a notification and posts it under one fixed id. Building starts background threads
 * that download the icon_url and poster_url images with Glide into the small and big RemoteViews,
 * reposting only while that notification is still the last one shown. On open it launches the
 * drama info screen when the payload carries a "drama" object, then logs the open.
 */
package com.welsavo.app.brivetec.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.welsavo.adsdk.AdEventLogger;
import com.welsavo.adsdk.report.AdErrorReporter;
import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.navigation.DramaIntentRouter;
import com.welsavo.app.brivetec.util.DateFormatter;
import com.welsavo.app.brivetec.model.Drama;
import com.welsavo.app.brivetec.ui.drama.info.DramaInfoActivity;
import com.parse.ParsePushBroadcastReceiver;

import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle push events, to make sure our push notification behave correctly.
 */
public class ChocoParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {
    private static final String logTag = ChocoParsePushBroadcastReceiver.class.getSimpleName();

    /**
     * Every notification from this receiver uses this one id, so a new push replaces the previous
     * one instead of stacking, and setImageAndRefresh reposts under the same id.
     */
    private int                 notificationId = -1000;

    /**
     * Set only in onPushReceive just before posting; while it is null, setImageAndRefresh puts
     * images into the views without reposting.
     */
    private NotificationManager notificationManager;

    /**
     * Fields rather than locals because the image threads started during building write into these
     * views after getNotification has returned.
     */
    private RemoteViews         smallRemoteViews;
    private RemoteViews         bigRemoteViews;
    private Notification        notification;

    /**
     * The notification most recently posted under notificationId. Image loads refresh only this one.
     */
    private static volatile Notification shownNotification;




    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onPushOpen(Context context, Intent intent) {
        super.onPushOpen(context, intent);
        Log.v(logTag, "onPushOpen");

        // The title is what gets logged as the push identifier with event 1.
        String pushId = getPushTitle(context, intent);
        JSONObject pushBundle = this.parsePushData(intent);
        if (pushBundle != null) {
            // Only a payload with a "drama" object opens the drama screen; a missing name or
            // drama_id throws JSONException, which skips the launch while the events below are
            // still logged.
            if (pushBundle.has("drama")) {
                try {
                    JSONObject dramaJson = pushBundle.getJSONObject("drama");
                    String dramaName = dramaJson.getString("name");
                    String dramaId = dramaJson.getString("drama_id");

                    Drama drama = new Drama();
                    drama.setDramaId(dramaId);
                    drama.setDramaName(dramaName);

                    Intent _intent = DramaIntentRouter.getInstance().getDramaInfoIntent(context);
                    _intent.putExtra(DramaInfoActivity.EXTRA_DRAMA_ID, drama.getDramaId()).putExtra(DramaInfoActivity.EXTRA_DRAMA_NAME, drama.getDramaName());
                    // A receiver's context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK; setFlags also replaces any flags the router
                    // put on the intent.
                    _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(_intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            AdEventLogger.getInstance().logEvent(1, pushId);
            AdEventLogger.getInstance().logEvent(10, "Push Opened");
            AdErrorReporter.report(context);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onPushReceive(Context context, Intent intent) {
        // Logged before any checks, so a push without data still counts as received.
        String pushId = getPushTitle(context, intent);
        AdEventLogger.getInstance().logEvent(1, pushId);
        AdEventLogger.getInstance().logEvent(10, "Push Received");

        String data = intent.getStringExtra(KEY_PUSH_DATA);
        if (data == null) {
            Log.e(logTag, "Can not get push data from intent.");
            return;
        }
        Log.v(logTag, "Received push data: " + data);

        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(data);
        } catch (JSONException e) {
            Log.e(logTag, "Unexpected JSONException when receiving push data: ", e);
        }
        // A malformed payload leaves jsonData null, so no broadcast is sent, and getNotification
        // returns null for it as well.
        String action = (jsonData != null) ? jsonData.optString("action", null) : null;

        if (action != null) {
            Bundle extras = intent.getExtras();
            Intent broadcastIntent = new Intent();
            broadcastIntent.putExtras(extras);
            broadcastIntent.setAction(action);
            broadcastIntent.setPackage(context.getPackageName());
            context.sendBroadcast(broadcastIntent);
        }

        // Null when the payload has neither alert nor title; then nothing is posted and
        // shownNotification keeps its previous value.
        Notification notification = getNotification(context, intent);
        if (notification != null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification goes to the channel of the app's own push notifications, made here
            // as MessagingService makes it when this receiver posts first (Android 8+ drops a
            // notification whose channel does not exist).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        context.getString(R.string.default_notification_channel_name),
                        context.getString(R.string.default_notification_channel_name),
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(context.getString(R.string.default_notification_channel_description));
                notificationManager.createNotificationChannel(channel);
            }
            // Recorded before notify so that an image thread finishing right after the post
            // already sees this notification as current and reposts it.
            shownNotification = notification;
            notificationManager.notify(notificationId, notification);
            AdErrorReporter.report(context);
        }
    }

    @Override
    protected Notification getNotification(Context context, Intent intent) {
        JSONObject json = this.parsePushData(intent);
        Notification notification = null;

        // A push needs an alert or a title; a missing one falls back below, so a payload with only
        // title "Hi" gives the ticker "Hi: Notification received.".
        if (json == null || !(json.has("alert") || json.has("title"))) {
            return null;
        }

        String title = json.optString("title", context.getString(R.string.app_name));
        String alert = json.optString("alert", "Notification received.");
        String tickerText = String.format(Locale.getDefault(), "%s: %s", title, alert);

        Bundle extras = intent.getExtras();

        // Random request codes keep each push's PendingIntents apart; with FLAG_UPDATE_CURRENT,
        // two pushes matching on action, package and request code would share one PendingIntent,
        // and the later extras would overwrite the earlier.
        Random random = new Random();
        int contentIntentRequestCode = random.nextInt();
        int deleteIntentRequestCode = random.nextInt();

        String packageName = context.getPackageName();
        Intent contentIntent = new Intent(ACTION_PUSH_OPEN);
        contentIntent.putExtras(extras);
        contentIntent.setPackage(packageName);

        Intent deleteIntent = new Intent(ACTION_PUSH_DELETE);
        deleteIntent.putExtras(extras);
        deleteIntent.setPackage(packageName);

        PendingIntent pContentIntent = PendingIntent.getBroadcast(context,
                contentIntentRequestCode, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pDeleteIntent = PendingIntent.getBroadcast(context,
                deleteIntentRequestCode, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Must be assigned before the builder calls getLargeIcon, whose image thread writes into
        // this field.
        smallRemoteViews = new RemoteViews(packageName, R.layout.notification_push_remote_views);
        smallRemoteViews.setTextViewText(R.id.textView_push_small_title, title);
        smallRemoteViews.setTextViewText(R.id.textView_push_small_content, alert);
        smallRemoteViews.setTextViewText(R.id.textView_push_small_time, DateFormatter.formatTime(new Date()));

        // This channel id is the same string onPushReceive uses to create the channel, so the two
        // must stay equal.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_name));
        // setDefaults(-1) is DEFAULT_ALL, so sound, vibration and lights use system defaults;
        // setOnlyAlertOnce keeps the later image reposts under the same id silent.
        builder.setContentTitle(title)
                .setContentText(alert)
                .setColor(Color.argb(0, 0x4a, 0x4a, 0x4a)) // Transparent
                .setContent(smallRemoteViews)
                .setTicker(tickerText)
                .setSmallIcon(getSmallIconId(context, intent))
                .setLargeIcon(getLargeIcon(context, intent))
                .setAutoCancel(true)
                .setContentIntent(pContentIntent)
                .setDeleteIntent(pDeleteIntent)
                .setOnlyAlertOnce(true)
                .setDefaults( -1);
        if (alert != null && alert.length() > 10) {
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(alert);
            builder.setStyle(bigStyle);
        }
        // The built notification is passed on to gain a custom expanded view when the payload asks
        // for one.
        notification = buildNotificationWithBigView(context, intent, builder.build());

        return notification;
    }

    protected Notification buildNotificationWithBigView(final Context context, Intent intent, Notification notification) {
        this.notification = notification;

        try {
            final JSONObject json = this.parsePushData(intent);
            if (json == null || !(json.has("alert") || json.has("title"))) {
                notification = null;
            } else {
                String title = json.optString("title", context.getString(R.string.app_name));
                String alert = json.optString("alert", "Notification received.");

                // getString throws when poster_url is absent, so a payload with only
                // detail_description goes to the catch below and the notification is returned
                // without the expanded view.
                if (json != null && (json.has("detail_description") || json.has("poster_url"))) {
                    String desc = json.optString("detail_description", "");
                    final String posterUrl = json.getString("poster_url");

                    bigRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_push_recommedation);
                    bigRemoteViews.setTextViewText(R.id.textView_push_big_title, title);
                    bigRemoteViews.setTextViewText(R.id.textView_push_big_content, alert);
                    bigRemoteViews.setTextViewText(R.id.textView_push_big_time, DateFormatter.formatTime(new Date()));

                    // Set directly on the Notification, so the expanded layout is this same
                    // RemoteViews object that the poster thread fills in later.
                    notification.bigContentView = bigRemoteViews;

                    // Glide's get() blocks until the bitmap is ready, so the download runs on its
                    // own thread; a failed load surfaces as ExecutionException and leaves the
                    // views without a poster.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap posterPhoto = Glide.with(context).asBitmap().load(posterUrl).submit(200, 200).get();
                                setImageAndRefresh(bigRemoteViews, R.id.imageView_NotificationPoster, posterPhoto);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            } catch (ExecutionException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return notification;
    }

    private void setImageAndRefresh(RemoteViews views, int idOfImage, Bitmap bitmapImage) {
        views.setImageViewBitmap(idOfImage, bitmapImage);
        // Pushes share one id, so reposting an older push's notification would cover the newer
        // one; when the check fails the bitmap stays in the views but nothing is redrawn.
        if (notificationManager != null && notification != null && notification == shownNotification) {
            notificationManager.notify(notificationId, notification);
        }
    }

    private JSONObject parsePushData(Intent intent) {
        // Null both when the extra is missing and when it is not valid JSON, so callers handle the
        // two cases alike.
        JSONObject json = null;

        try {
            String data = intent.getStringExtra(KEY_PUSH_DATA);
            json = (data != null) ? new JSONObject(data) : null;
        } catch (JSONException e) {
            Log.e(logTag, "Unexpected JSONException when receiving push data: ", e);
        }

        return json;
    }

    @Override
    protected int getSmallIconId(Context context, Intent intent) {
        return R.mipmap.icon_small_contextual_launcher;
    }

    @Override
    protected Bitmap getLargeIcon(final Context context, final Intent intent) {
        // Starts the icon download and returns at once: the launcher icon is always the large
        // icon, and the downloaded image goes only into the small custom layout.
        final JSONObject object = parsePushData(intent);
        if (object != null && object.has("icon_url")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String imageUrl = object.getString("icon_url");
                        Bitmap iconImage = Glide.with(context).asBitmap().load(imageUrl).submit(200, 200).get();
                        setImageAndRefresh(smallRemoteViews, R.id.imageView_push_small_main_icon, iconImage);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    } catch (ExecutionException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }).start();
        }

        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    @Override
    protected Class<? extends Activity> getActivity(Context context, Intent intent) {
        return super.getActivity(context, intent);
    }

    private String getPushTitle(Context context, Intent intent) {
        // A missing or malformed payload gives "Notification received.", and a payload without a
        // title gives the app name.
        JSONObject json = this.parsePushData(intent);

        if (json == null) {
            return "Notification received.";
        }

        return json.optString("title", context.getString(R.string.app_name));
    }
}
