/*
 * Turns each incoming push message into a system notification whose tap opens NotificationActivity
 * with the message's fields as extras. Incoming receive intents are intercepted in handleIntent,
 * wrapped as a RemoteMessage and passed to onMessageReceived, which calls showNotification. That
 * method copies only usable data fields into the intent, wraps it in a back-stack PendingIntent,
 * registers the notification channel on API 26+ and posts under a fixed id. New registration
 * tokens are stored through the lazily resolved FidStore.
 */
package com.welsavo.app.brivetec.notification.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.notification.NotificationActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.logging.Logger
import org.koin.android.ext.android.get
import app.brivetec.player.FidStore
import app.support.isNotBlankText

class MessagingService : FirebaseMessagingService() {

  companion object {
    const val maxRetries = 8
  }

  /**
   * Resolved from Koin on first use, which in this class happens only in onNewToken, so a missing
   * definition would surface there.
   */
  private val repository : FidStore by lazy { get<FidStore>() }

  private fun showNotification(message: RemoteMessage) {
    // A message with only a notification block and no data map shows nothing, even if it carries a
    // title and body.
    if (message.data.isEmpty()) {
      return // No payload - do nothing
    }

    // Payload construct
    val action = message.data["action"]
    val channelType = message.data["channel_type"]
    val dramaId = message.data["drama_id"]
    // toIntOrNull gives null for non-numeric or empty text, so such a field is treated as absent.
    val dravoVexId  = message.data["fast_channel_id"]?.toIntOrNull()
    val livebuyId = message.data["livebuy_id"]
    val episodeNumber  = message.data["episode_number"]?.toIntOrNull()
    val body =  message.notification?.body
    val missionId  = message.data["mission_id"]?.toIntOrNull()
    // Title and body come from the notification block, not the data map; the title also goes into
    // the intent extras.
    var title =  message.notification?.title
    val type  = message.data["type"]
    val url  = message.data["url"]
    val videoId  = message.data["video_id"]
    val utmTerm = message.data["utm_term"]
    val utmCampaign = message.data["utm_campaign"]
    val utmContent = message.data["utm_content"]
    val utmMedium = message.data["utm_medium"]
    val utmSource = message.data["utm_source"]

    // Connect payload to activity
    val intent = Intent(this, NotificationActivity::class.java).apply {
      if (isNotBlankText(action)) putExtra("action", action)
      if (isNotBlankText(channelType)) putExtra("channel_type", channelType)
      if (isNotBlankText(dramaId)) putExtra("drama_id", dramaId)
      // -1 is treated as absent: a "fast_channel_id" of "-1" parses to -1 and is skipped, while
      // "abc" parses to null and is skipped too, so NotificationActivity sees no key either way.
      if (dravoVexId != null && dravoVexId != -1) { putExtra("fast_channel_id", dravoVexId) }
      // An episode number of 0 is dropped the same way, so "0" and a missing field look alike
      // downstream.
      if (episodeNumber != null && episodeNumber != 0) { putExtra("episode_number", episodeNumber) }
      if (isNotBlankText(livebuyId)) putExtra("livebuy_id", livebuyId)
      if (missionId != null && missionId != -1) { putExtra("mission_id", missionId) }
      if (isNotBlankText(title)) putExtra("title", title)
      if (isNotBlankText(type)) putExtra("type", type)
      if (isNotBlankText(url)) putExtra("url", url)
      if (isNotBlankText(videoId)) putExtra("video_id", videoId)
      if (isNotBlankText(utmTerm)) putExtra("utm_term", utmTerm)
      if (isNotBlankText(utmCampaign)) putExtra("utm_campaign", utmCampaign)
      if (isNotBlankText(utmContent)) putExtra("utm_content", utmContent)
      if (isNotBlankText(utmMedium)) putExtra("utm_medium", utmMedium)
      if (isNotBlankText(utmSource)) putExtra("utm_source", utmSource)
    }

    // Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one PendingIntent
    // whose extras are replaced by the newest message, so tapping an older notification opens with
    // the latest payload.
    val pendingIntent: PendingIntent? = TaskStackBuilder.create(this).run {
      // Add the intent, which inflates the back stack
      addParentStack(NotificationActivity::class.java)
      addNextIntent(intent)
      // Get the PendingIntent containing the entire back stack
      getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    // Build Notification
    val builder = NotificationCompat.Builder(this, getString(R.string.default_notification_channel_name))
        .setSmallIcon(R.drawable.ic_brivetec)
        .setColor(ContextCompat.getColor(this, R.color.orange))
        .setContentTitle(title?: getString(R.string.app_name))
        .setContentText(body)
        .setOnlyAlertOnce(false)
        .setAutoCancel(true)
        .setPriority(4)
        .setDefaults(2)
        .setContentIntent(pendingIntent)

    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // The channel id is its display name, the same string passed to the builder, so changing that
    // resource creates a new channel rather than updating the old one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Create the NotificationChannel, but only on API 26+ because
      // the NotificationChannel class is new and not in the support library
      val name = getString(R.string.default_notification_channel_name)
      val description = getString(R.string.default_notification_channel_description)
      val importance = NotificationManager.IMPORTANCE_HIGH
      val channel = NotificationChannel(name, name, importance)
      channel.description = description

      builder.setChannelId(name)

      // Register the channel with the system; you can't change the importance
      // or other notification behaviors after this
      notificationManager.createNotificationChannel(channel)
    }

    // Show it
    notificationManager.notify(1, builder.build())
  }

  override fun handleIntent(intent: Intent?) {
    // Only these two actions are turned into a RemoteMessage here. Anything else, missing extras
    // or any exception falls back to super.handleIntent.
    if (intent?.action == "com.google.android.c2dm.intent.RECEIVE"
            || intent?.action == "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT") {
      try {
        val extras = intent?.extras
        if (extras != null) {
          Logger.info(MessagingService::class.java.simpleName, extras.toString())
          // Every matching message with extras is built into a RemoteMessage here and shown
          // through showNotification, instead of going through the base class's own handling.
          onMessageReceived(RemoteMessage(extras))
        } else {
          super.handleIntent(intent)
        }
      } catch (e: Exception) {
        super.handleIntent(intent)
      }
    } else {
      super.handleIntent(intent)
    }
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    showNotification(remoteMessage)
  }

  /**
   * The parameter is the FCM registration token; it is logged and passed to saveFid on every
   * refresh.
   */
  override fun onNewToken(installationId: String) {
    super.onNewToken(installationId)

    Logger.info(MessagingService::class.java.simpleName, "FCM registered with FID: ${installationId}")
    repository.saveFid(installationId)
  }
}
