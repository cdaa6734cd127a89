/*
 * Builds analytics LogEvent envelopes for account screens. Each public track method passes a
 * payload-building lambda to LogEventFactory.create, and every method except trackDeviceInfo then
 * sets a fixed page id on the result. Only trackDeviceInfo and trackPortal read their event
 * argument; the others ignore it. Device details come from the application context captured at
 * construction.
 */
package user.events

import events.AccountRepository
import events.AdImaDescription
import event.DownloadTarget
import screenevent.SignUpScreenEvent
import events.EpisodeListEvent
import screenevent.SignInReturningScreenEvent
import screenevent.SignInScreenEvent
import analytics.SourceEvent
import event.SignUpStartEvent
import analytics2.LogEvent
import analytics2.LogEventFactory
import app.display2.AppInfoHelper
import app.display2.DisplayHelper
import app.display2.LocaleHelper
import telemetry.PageSourceEvent
import telemetry.PageViewEvent
import telemetry.SessionInitMeta
import telemetry.TrackEvent
import android.content.Context
import android.os.Build
import android.webkit.WebSettings

internal class UserEventLogger(context: Context, private val logEnvelopeCreator: LogEventFactory){

    /**
     * Keeping applicationContext means the logger holds the application-wide context rather than
     * the possibly shorter-lived context passed in.
     */
    private val appContext = context.applicationContext

    fun trackDeviceInfo(event: AccountRepository): LogEvent<SessionInitMeta> {
        // This is the only track method that leaves the page id unset.
        return logEnvelopeCreator.create { collectDeviceInfo(event) }
    }

    fun trackPortal(event: SourceEvent): LogEvent<PageSourceEvent> {
        // apply sets the page id on the created envelope and returns that same envelope.
        return logEnvelopeCreator.create { buildPortalEvent(event) }.apply {
            setPageId("user_portal")
        }
    }

    fun trackLogin(event: SignInScreenEvent): LogEvent<TrackEvent> {
        return logEnvelopeCreator.create { loginPayload() }.apply {
            setPageId("user_login")
        }
    }

    fun trackLoginRemind(event: SignInReturningScreenEvent): LogEvent<TrackEvent> {
        return logEnvelopeCreator.create { loginRemindPayload() }.apply {
            setPageId("user_login_remind")
        }
    }

    /**
     * The EpisodeListEvent argument is not read; the payload is an empty TrackEvent.
     */
    fun trackRegisteredRegister(event: EpisodeListEvent): LogEvent<TrackEvent> {
        return logEnvelopeCreator.create { registeredPayload() }.apply {
            setPageId("user_register_registered")
        }
    }

    fun trackRegister(event: SignUpScreenEvent): LogEvent<TrackEvent> {
        return logEnvelopeCreator.create { registerPayload() }.apply {
            setPageId("user_register")
        }
    }

    fun trackLoginUnregistered(event: AdImaDescription): LogEvent<TrackEvent> {
        return logEnvelopeCreator.create { unregisteredLoginPayload() }.apply {
            setPageId("user_login_unregistered")
        }
    }

    fun trackLoginForm(event: DownloadTarget): LogEvent<PageViewEvent> {
        return logEnvelopeCreator.create { loginEvent() }.apply {
            setPageId("user_login_form")
        }
    }

    fun trackRegisterForm(event: SignUpStartEvent): LogEvent<PageViewEvent> {
        return logEnvelopeCreator.create {
            registerEvent()
        }.apply {
            setPageId("user_register_form")
        }
    }

    /**
     * The payload's page name "user_register" differs from the "user_register_form" page id set by
     * trackRegisterForm.
     */
    private fun registerEvent() = PageViewEvent("user_register")

    // Gathers screen, device and app details for the session start payload.
    private fun collectDeviceInfo(event: AccountRepository): SessionInitMeta {
        val size = DisplayHelper.getRealSize(appContext)
        // The density is truncated, not rounded, so an xdpi of 403.9 becomes 403.
        val xdpi = DisplayHelper.getXdpi(appContext).toInt()
        val userAgent = WebSettings.getDefaultUserAgent(appContext)
        val version = AppInfoHelper.getAppVersion(appContext)

        // Width and height come from the real display size as x and y. The session count is the
        // event's sessionNumber converted with toInt.
        return SessionInitMeta(
            locale = LocaleHelper.getLanguage(),
            screenWidth = size.x,
            screenHeight = size.y,
            xdpi = xdpi,
            brand = Build.BRAND,
            model = Build.MODEL,
            userAgent = userAgent,
            appVersion = version,
            sessionCount = event.sessionNumber.toInt()
        )
    }

    private fun buildPortalEvent(event: SourceEvent) = PageSourceEvent(event.source())

    /**
     * These five TrackEvent payloads are identical, so the screens they log differ only by the
     * page id their track methods set.
     */
    private fun loginPayload() = TrackEvent()

    private fun loginRemindPayload() = TrackEvent()

    private fun registeredPayload() = TrackEvent()

    private fun registerPayload() = TrackEvent()

    private fun unregisteredLoginPayload() = TrackEvent()

    /**
     * Like registerEvent, the payload name "user_login" differs from the page id "user_login_form"
     * that trackLoginForm sets.
     */
    private fun loginEvent() = PageViewEvent("user_login")
}
