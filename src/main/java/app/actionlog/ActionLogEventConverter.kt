/*
 * Turns each LogEvent's context into a LogRecord. It gathers device details from the locale, the
 * real screen size and the device provider, and user, session and experiment details from the
 * injected providers. It adds event and identity details and reads the player context back from
 * the event's extras. Everything is wrapped in a LogContext tagged with the configured schema and
 * paired with the event payload.
 */
package app.actionlog

import app.actionlog.model.DeviceDetails
import app.actionlog.model.EventDetails
import app.actionlog.model.IdentityDetails
import app.actionlog.model.LogContext
import app.actionlog.model.LogEvent
import app.actionlog.model.LogRecord
import app.actionlog.model.PlayerContext
import app.actionlog.model.UserDetails
import app.display2.DisplayHelper
import app.event.EventComposer
import app.event.EventContext
import app.platform.DeviceInfo
import app.platform.DeviceInfoProvider
import app.platform.ExperimentConfig
import app.platform.Identity
import app.platform.SessionInfo
import app.platform.UserProfile
import app.support.BundleUtils
import app.support.isNotBlankText

import android.content.Context

import com.google.gson.Gson

import java.util.Locale

class ActionLogEventConverter(
  private val context: Context,
  private val schema: String,
  private val abGroupProvider: ExperimentConfig,
  private val appInfoProvider: DeviceInfo,
  private val deviceInfoProvider: DeviceInfoProvider,
  private val lineTvIdProvider: Identity,
  private val sessionInformationProvider: SessionInfo,
  private val userInformationProvider: UserProfile
) : EventComposer<LogEvent, LogRecord>(
  LogEvent::class.java,
  LogRecord::class.java
) {

  private val gson = Gson()

  override fun compose(
    eventContext: EventContext<LogEvent>
  ): LogRecord {
    val extra = eventContext.extras

    val language = Locale.getDefault().language
    // Width and height are the real display size in pixels, read from the same helper call.
    val dimensionWidth = DisplayHelper.getRealSize(context).x
    val dimensionHeight = DisplayHelper.getRealSize(context).y
    val brand = deviceInfoProvider.getBrand()
    val model = deviceInfoProvider.getModel()
    val manufacturer = deviceInfoProvider.getManufacturer()
    val product = deviceInfoProvider.getProduct()
    val serialno = deviceInfoProvider.getSerialNo()
    val device = deviceInfoProvider.getDevice()
    val id = deviceInfoProvider.getDeviceId()
    val deviceInfo = DeviceDetails(
      language = language,
      dimensionWidth = dimensionWidth,
      dimensionHeight = dimensionHeight,
      brand = brand,
      model = model,
      manufacturer = manufacturer,
      product = product,
      serialno = serialno,
      device = device,
      id = id
    )

    // A missing session id or a blank OS version becomes the undefined marker, and a missing user
    // name becomes the guest marker.
    val userInfo = UserDetails(
      sessionId = sessionInformationProvider.getSessionId() ?: "__UNDEFINED_DEFAULT_VALUE__",
      deviceVersion = appInfoProvider.osVersion.takeIf { s -> s.isNotBlankText() } ?: "__UNDEFINED_DEFAULT_VALUE__",
      userName = userInformationProvider.getName() ?: "__GUEST__",
      isVip = userInformationProvider.isVip(),
      abGroup = abGroupProvider.experiments?.takeIf {
        it.isNotEmpty()
      }?.let {
        gson.toJson(it)
      } ?: "{}"
    )

    // A missing event name falls back to the undefined marker. A missing identifier falls back to
    // one fixed id string, so all such events share that id.
    val eventInfo = EventDetails(
      eventName = eventContext.event.name ?: "__UNDEFINED_DEFAULT_VALUE__",
      eventId = eventContext.event.identifier ?: "d56000d0-e7f5-476e-a679-2540a74d6f98"
    )

    val identityInfo = IdentityDetails(
      lineTvID = lineTvIdProvider.id,
      lineID = appInfoProvider.lineId,
      eventInfo = eventInfo
    )

    // The key must match the one ActionLogEvent.extras writes. A missing Bundle or key yields a
    // null appUseInfo, and a value of another type fails the cast.
    val appContext: PlayerContext? =
      extra?.let { BundleUtils.getSerializableCompat(it, "appContext.player") } as PlayerContext?

    return LogRecord(
      LogContext(
        schema = schema,
        deviceInfo = deviceInfo,
        userInfo = userInfo,
        identityInfo = identityInfo,
        appUseInfo = appContext
      ),
      eventContext.payload
    )
  }
}
