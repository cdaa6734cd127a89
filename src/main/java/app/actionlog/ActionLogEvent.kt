/*
 * Defines the base tracking event whose subclasses supply a LogEvent and, optionally, a
 * PlayerContext. onPrepare builds and caches both. resolve then returns the cached LogEvent
 * whatever platform id it gets. extras exposes the context in a Bundle under "appContext.player",
 * which the converter reads back. onPrepare must run before resolve, because event is lateinit and
 * reading it earlier throws.
 */
package app.actionlog

import app.actionlog.model.LogEvent
import app.actionlog.model.PlayerContext
import app.event.Environment
import app.event.TrackEvent

import android.os.Bundle

abstract class ActionLogEvent : TrackEvent<LogEvent>() {

  override val eventName: String = "ActionLogEvent"

  private var appContext: PlayerContext? = null

  private val contextBuilder: PlayerContextBuilder = PlayerContextBuilder()

  private lateinit var event: LogEvent

  protected val eventBuilder: ActionLogEventBuilder = ActionLogEventBuilder()

  /**
   * The screen the event happened on, for the screen-view events that report it.
   */
  var screenId: String? = null

  override val eventKey: String
    get() = eventName

  fun name(): String = eventName

  override fun resolve(platformId: Int): LogEvent {
    return event
  }

  /**
   * Null when the subclass gave no context, so events without player data carry no Bundle at all.
   */
  override val extras: Bundle? get() {
    return if (appContext == null) {
      null
    } else {
      Bundle().apply {
        appContext?.let {
          putSerializable("appContext.player", it)
        }
      }
    }
  }

  /**
   * Each call rebuilds both values with the same builder instances, so builder state set by an
   * earlier call is still there.
   */
  override fun onPrepare(envMap: Map<Int, Environment>) {
    appContext = buildAppContext(contextBuilder)
    event = buildEvent(eventBuilder)
  }

  open fun buildAppContext(builder: PlayerContextBuilder): PlayerContext? {
    return null
  }

  abstract fun buildEvent(builder: ActionLogEventBuilder): LogEvent

}
