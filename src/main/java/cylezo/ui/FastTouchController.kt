/*
 * Routes swipe gestures on the player view through a chain of transmitters and turns their output
 * into store actions, event-bus value updates and an auto-hide timer for the channel sidebar. The
 * constructor wires it all together: a lazily built touch listener feeds each touch detail into an
 * EventRelay holding a state transmitter, volume and brightness gesture handlers and an action
 * handler. Each state the chain emits goes to handleTouchEvent. The hide timer lives on a
 * main-looper Handler, and scheduleHide is the only place that cancels or re-arms it.
 */
package cylezo.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.eventbus2.EventBus
import app.player.event.ChannelEvent
import app.player.event.GestureEvent
import app.player.event.GestureStateEvent
import app.player.controls.PlayerOverlayLayout
import gesture.light.LightGestureEventHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import app.settings.preference.Preferences
import redux.Store
import seek.VerticalSeekSlider
import seek.VolumeSlider
import app.player.state3.PlayerStateActionHandler
import ui.touch.SwipeTouchListener
import ui.touch.TouchDetailEvent
import ui.touch.TouchDetailListener
import app.player.state.PlayerStateParameter
import app.player.event2.PlayerState2
import app.transmitter2.EventRelay
import app.transmitter2.PlayerStateTransmitter
import app.transmitter2.Transmitter
import util.DimensionUtil
import app.logging.Logger
import app.gesture.volume.VolumeGestureHandler

@SuppressLint("CheckResult")
class FastTouchController(
    private val activity: Activity,
    theaterFastTouch: View,
    store: Store<PlayerFastState>,
    eventBus: EventBus
) {
    companion object {
        private fun dispatchHideSidebar(store: Store<PlayerFastState>) {
            store.dispatch(ChannelEvent.ClearChannel)
        }

        /**
         * The first argument is 10 dp converted to pixels; the second is the view the listener is
         * built for.
         */
        private fun createTouchDetector(view: View): SwipeTouchListener {
            return SwipeTouchListener(DimensionUtil.dpToPx(10.0f), view)
        }

        private fun getViewHeight(view: View): Int {
            return view.height
        }
        
        /**
         * The brightness bounds given to the slider run from 0.01 to 1.0, which is the range of
         * the window's screenBrightness, with the floor kept above zero.
         */
        private fun getMinBrightness(): Float {
            return 0.01f
        }

        private fun getMaxBrightness(): Float {
            return 1.0f
        }

        private fun getMinVolume(): Float {
            return 0.0f
        }

        /**
         * Volume bounds are in stream steps, not a fraction: with a music-stream maximum of 15,
         * the slider works over 0 to 15.
         */
        private fun getMaxVolume(manager: AudioManager): Float {
            return manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
        }

        private fun getViewHeightForVolume(view: View): Int {
            return view.height
        }

        /**
         * Both orientation suppliers return LANDSCAPE; the volume handler gets this one and the
         * brightness handler gets the next one.
         */
        fun landscapeOrientation(): PlayerOverlayLayout.Orientation {
            return PlayerOverlayLayout.Orientation.LANDSCAPE
        }

        fun defaultOrientation(): PlayerOverlayLayout.Orientation {
            return PlayerOverlayLayout.Orientation.LANDSCAPE
        }

        private fun getCurrentVolume(manager: AudioManager): Float {
            return manager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
        }

        /**
         * Uses the window's own brightness override when it lies in (0, 1]. The no-override value
         * of -1, or 0, falls back to current / default, so a stored system brightness of 128 with
         * default 255 gives about 0.50.
         */
        private fun getScreenBrightness(activity: Activity, current: Float, default: Float): Float {
            val window = activity.window
            val systemBrightness = window.attributes.screenBrightness

            return if (systemBrightness > 0.0f && systemBrightness <= 1.0f) {
                systemBrightness
            } else {
                current / default
            }
        }

        fun logTouchError(controller: FastTouchController, throwable: Throwable) {
            Logger.e(controller.tag, "Fast player touch occur exception.", throwable)
        }

        /**
         * Reacts to each state the transmitter chain emits and ignores any other type. A
         * main-controller tap dispatches ResetChannel when the controller is hidden and
         * ClearChannel when it is shown. This happens only when unlocked, or when locked but
         * enabled while locked, and never in picture-in-picture. Only the unlocked show path
         * re-arms the 5 s auto-hide; every other path just cancels it. Touch start and finish set
         * the volume or light touch flag, and value states are forwarded to the event bus.
         */
        fun handleTouchEvent(
            store: Store<PlayerFastState>, 
            controller: FastTouchController, 
            eventBus: EventBus,
            event: Any?,
        ) {
            val transformState = event
            if (transformState is PlayerState2.MainControllerState) {
                if (store.getState().isControllerLocked && store.getState().isControllerEnableWhenLocked && !store.getState().isPipMode) {
                    if (!store.getState().isControllerShow) {
                        store.dispatch(ChannelEvent.ResetChannel)
                        controller.scheduleHide(false)
                    } else {
                        store.dispatch(ChannelEvent.ClearChannel)
                        controller.scheduleHide(false)
                    }
                } else if (!store.getState().isControllerLocked && !store.getState().isPipMode) {
                    if (!store.getState().isControllerShow) {
                        store.dispatch(ChannelEvent.ResetChannel)
                        controller.scheduleHide(true)
                    } else {
                        store.dispatch(ChannelEvent.ClearChannel)
                        controller.scheduleHide(false)
                    }
                }
            } else if (transformState is PlayerState2.TouchStartedState) {
                controller.scheduleHide(false)
                val playerState = transformState.playerState
                if (playerState is PlayerState2.VolumeState) {
                    store.dispatch(GestureEvent.VolumeTouch(isTouch = true))
                } else if (playerState is PlayerState2.LightState) {
                    store.dispatch(GestureEvent.LightTouch(isTouch = true))
                }
            } else if (transformState is PlayerState2.TouchFinishedState) {
                controller.scheduleHide(false)
                val playerState = transformState.playerState
                if (playerState is PlayerState2.VolumeState) {
                    store.dispatch(GestureEvent.VolumeTouch(isTouch = false))
                } else if (playerState is PlayerState2.LightState) {
                    store.dispatch(GestureEvent.LightTouch(isTouch = false))
                }
            } else if (transformState is PlayerState2.VolumeValueState) {
                eventBus.emit(GestureStateEvent::class.java, GestureStateEvent.VolumeValueState(transformState.calculatorResult, true))
            } else if (transformState is PlayerState2.LightValueState) {
                eventBus.emit(GestureStateEvent::class.java, GestureStateEvent.LightValueState(transformState.calculatorResult, true))
            }
        }
    }

    private val tag = FastTouchController::class.java.simpleName
    /**
     * Main-looper handler, so the hide action runs on the UI thread whoever calls scheduleHide.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Captures the constructor's store; scheduleHide posts it and removes it on every call.
     */
    private val hideRunnable = Runnable { dispatchHideSidebar(store) }

    private fun createBrightnessController(activity: Activity, theaterFastTouch: View): VerticalSeekSlider {
        // Starts at 1 (automatic mode), so a missing mode setting counts as automatic and the raw
        // brightness read below is skipped.
        var mode = 1
        try {
            mode = Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
        } catch (e: Settings.SettingNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Only read the system brightness in manual mode
        var rawBrightness = 55f
        if (mode == 0) {
            try {
                rawBrightness = Settings.System.getFloat(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            } catch (e: Settings.SettingNotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        // This snapshot is taken once, at construction, so the slider's fallback never sees later
        // changes to the system setting. When nothing is read, 55 gives 55 / 255, about 0.22.
        val currentBrightness = rawBrightness

        // Each bound is passed as a lambda, so the view height and the window override are read
        // again whenever the slider asks for them.
        return VerticalSeekSlider(
            { getViewHeight(theaterFastTouch) },
            { getScreenBrightness(activity, currentBrightness, 255.0f) },
            { getMinBrightness() },
            { getMaxBrightness() },
        )
    }

    private fun createVolumeController(activity: Activity, theaterFastTouch: View): VolumeSlider {
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return VolumeSlider(
            { getViewHeightForVolume(theaterFastTouch) },
            { getCurrentVolume(audioManager) },
            { getMinVolume() },
            { getMaxVolume(audioManager) },
        )
    }

    /**
     * Built on first access, which happens in init when the listener is set.
     */
    private val touchDetailsLazy = lazy { createTouchDetector(theaterFastTouch) }

    private val touchDetailEvents
        get() = touchDetailsLazy.value

    /**
     * Replaced in init; the touch listener reads this property on each event, so touches go into
     * the connected pipeline.
     */
    private var touchPipeline = EventRelay()

    /**
     * Always cancels a pending hide first, so repeated calls restart the 5000 ms countdown instead
     * of stacking it; false only cancels.
     */
    fun scheduleHide(isNeedPost: Boolean) {
        handler.removeCallbacks(hideRunnable)
        if (isNeedPost) handler.postDelayed(hideRunnable, 5000)
    }

    @OptIn(KoinInternalApi::class)
    fun consumeSidebarFlag(): Boolean {
        val preference = activity.getKoinScope().get<Preferences>()
        val flag = preference.getBoolean("player_fast_sidebar", true)
        if (flag) {
            activity.getKoinScope().get<Preferences>().put("player_fast_sidebar", false)
        }
        return flag
    }

    /**
     * Transmitters are connected in list order. The first and last share the same PlayerStateParameter
     * instance.
     */
    init {
        val initialState = PlayerStateParameter()
        val transmitters = mutableListOf<Transmitter<*, *>>().apply {
            add(PlayerStateTransmitter(initialState))
            add(VolumeGestureHandler(createVolumeController(activity, theaterFastTouch), { landscapeOrientation() }))
            add(LightGestureEventHandler(createBrightnessController(activity, theaterFastTouch), { defaultOrientation() }))
            add(PlayerStateActionHandler(initialState))
        }
        val pipeline = EventRelay()
        transmitters.forEach { pipeline.connect(it) }
        // The subscription result is dropped, which the class-level CheckResult suppression
        // allows; errors from the chain are only logged.
        pipeline.subject
            .subscribe(
                { handleTouchEvent(store, this, eventBus, it) },
                { logTouchError(this, it) }
            )
        // Assigned before the listener is set, so the very first touch already reaches the
        // connected chain.
        touchPipeline = pipeline
        touchDetailEvents.setListener(
            object : TouchDetailListener {
                override fun onTouchDetail(touchDetail: TouchDetailEvent) {
                    touchPipeline.sendTouchDetail(touchDetail)
                }
            }
        )
    }
}
