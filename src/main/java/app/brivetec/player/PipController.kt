/*
 * Drives picture-in-picture for one attached activity: attach stores the activity and callback,
 * setMode picks which buttons appear and registers a broadcast receiver for them, and enterPip or
 * updateParams push params built from the current mode and aspect ratio. Button taps arrive as
 * broadcasts and become PipCallback calls; rewind and forward also rebuild the params. reset
 * unregisters the receiver and returns each field to its default, and Disable mode, exit and older
 * platforms all pass through it.
 */
package app.brivetec.player

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational
import app.orientation.Orientation
import app.player.controls.PlayerOverlayLayout
import com.welsavo.app.brivetec.R
import app.logging.Logger

class PipController {
    interface PipCallback {
        fun onStop()

        fun onRewind()

        fun onPlayPause()

        fun onForward()
    }

    /**
     * Set by attach and cleared by reset; the public methods reach the activity only through safe
     * calls, so they do nothing while it is null.
     */
    private var activity: Activity? = null
    private var attached = false
    private var callback: PipCallback? = null
    private var actionReceiver: BroadcastReceiver? = null
    private var receiverRegistered = false
    /**
     * Set true by the CyleZo and OfficialPlayer modes and false by reset.
     */
    private var pipEnabled = false
    private val tag = PipController::class.java.simpleName

    enum class PipMode {
        CyleZo,
        OfficialPlayer,
        Disable,
    }

    /**
     * Stays 16:9 until setOrientation or setPlayerOrientation changes it; read each time params
     * are built.
     */
    private var aspectRatio = Rational(16, 9)

    val isPipEnabled: Boolean
        get() = pipEnabled

    companion object

    private var pipMode = PipMode.Disable

    private fun dispatchStop() {
        callback?.onStop()
    }

    /**
     * Each button gets its own request code (0 rewind, 1 or 2 play/pause, 3 forward); isPlay true
     * shows the play icon, while false or null shows pause.
     */
    @SuppressLint("NewApi")
    private fun buildActions(isPlay: Boolean?): MutableList<RemoteAction> {
        val rewindAction =
            RemoteAction(
                Icon.createWithResource(activity!!, R.drawable.ic_rewind_white),
                "",
                "",
                PendingIntent.getBroadcast(activity!!, 0, Intent("PIP_ACTION_REWIND"), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT),
            )

        val playPauseAction =
            RemoteAction(
                if (isPlay == true) Icon.createWithResource(activity!!, R.drawable.ic_play_white) else Icon.createWithResource(activity!!, R.drawable.ic_pause_white),
                "",
                "",
                PendingIntent.getBroadcast(activity!!, if (isPlay == true) 1 else 2, Intent("PIP_ACTION_PLAY_AND_PAUSE"), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT),
            )

        val forwardAction =
            RemoteAction(
                Icon.createWithResource(activity!!, R.drawable.ic_forward_white),
                "",
                "",
                PendingIntent.getBroadcast(activity!!, 3, Intent("PIP_ACTION_FORWARD"), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT),
            )

        return mutableListOf(rewindAction, playPauseAction, forwardAction)
    }

    @SuppressLint("NewApi")
    private fun buildParams(isPlay: Boolean?): PictureInPictureParams =
        PictureInPictureParams.Builder()
            .setAspectRatio(aspectRatio)
            .setActions(actionsFor(isPlay))
            .build()

    @SuppressLint("NewApi")
    private fun actionsFor(isPlay: Boolean?): MutableList<RemoteAction> =
        when (pipMode) {
            // CyleZo shows no PiP buttons. Every other mode, Disable included, gets the three
            // actions.
            PipMode.CyleZo -> mutableListOf()
            else -> buildActions(isPlay)
        }

    /**
     * Rewind and forward first rebuild the params with isPlay true and then call back; play/pause
     * only calls back, leaving the icon as it was.
     */
    private fun createReceiver() {
        actionReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    when (intent.action) {
                        "PIP_ACTION_REWIND" -> {
                            updateParams(true)
                            callback?.onRewind()
                        }
                        "PIP_ACTION_PLAY_AND_PAUSE" -> callback?.onPlayPause()
                        "PIP_ACTION_FORWARD" -> {
                            updateParams(true)
                            callback?.onForward()
                        }
                    }
                }
            }
    }

    /**
     * On API 26 and up, any earlier receiver is unregistered and a new one registered; with
     * addActions false its filter has no actions, so no button broadcast reaches it. Below API 26
     * the else branch runs reset, so setMode leaves the controller detached and disabled.
     */
    private fun registerReceiver(addActions: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && receiverRegistered) {
            activity?.unregisterReceiver(actionReceiver)
            receiverRegistered = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !receiverRegistered) {
            createReceiver()
            val intentFilter = IntentFilter()

            if (addActions) {
                intentFilter.addAction("PIP_ACTION_REWIND")
                intentFilter.addAction("PIP_ACTION_PLAY_AND_PAUSE")
                intentFilter.addAction("PIP_ACTION_FORWARD")
            }

            activity?.registerReceiver(actionReceiver, IntentFilter(intentFilter), Context.RECEIVER_EXPORTED)
            receiverRegistered = true
        } else {
            reset()
        }
    }

    fun exit() {
        // The stop callback must fire before reset, since reset nulls callback.
        dispatchStop()
        reset()
    }

    fun enterPip(isPlay: Boolean?) {
        // Acts only on API 26 and up, after attach, and while pipEnabled is false; a thrown
        // exception is logged rather than passed on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && attached && !pipEnabled) {
            try {
                activity?.enterPictureInPictureMode(buildParams(isPlay))
            } catch (e: Exception) {
                Logger.error(this.tag, e.toString())
            }
        }
    }

    fun returnToApp() {
        activity?.apply {
            // Restarts with the activity's own intent, which is modified in place;
            // REORDER_TO_FRONT brings the existing instance forward.
            val intent = this.intent
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
        }
    }

    fun attach(activity: Activity, pipCallBack: PipCallback) {
        this.activity = activity
        this.attached = true
        this.callback = pipCallBack
    }

    fun reset() {
        // Unregistering happens before activity is cleared, because after that the receiver could
        // no longer be removed.
        if (receiverRegistered) {
            activity?.unregisterReceiver(actionReceiver)
        }
        receiverRegistered = false
        pipEnabled = false
        attached = false
        activity = null
        callback = null
        // Also restores the default ratio and Disable mode, so a later attach starts from
        // defaults.
        aspectRatio = Rational(16, 9)
        pipMode = PipMode.Disable
    }

    @SuppressLint("NewApi")
    fun updateParams(isPlay: Boolean) {
        // Does nothing when no activity is attached.
        activity?.setPictureInPictureParams(buildParams(isPlay))
    }

    fun setMode(mode: PipMode) {
        pipMode = mode
        when (pipMode) {
            PipMode.CyleZo -> {
                pipEnabled = true
                registerReceiver(false)
            }
            PipMode.OfficialPlayer -> {
                pipEnabled = true
                registerReceiver(true)
            }
            // Disable also detaches the activity and callback, so attach is needed before PiP can
            // be used again.
            PipMode.Disable -> reset()
        }
    }

    fun setOrientation(orientation: Orientation) {
        // Any orientation other than LANDSCAPE gets portrait 9:16; the new ratio takes effect the
        // next time params are built.
        aspectRatio = if (orientation == Orientation.LANDSCAPE) Rational(16, 9) else Rational(9, 16)
    }

    fun setPlayerOrientation(orientation: PlayerOverlayLayout.Orientation) {
        aspectRatio =
            if (orientation == PlayerOverlayLayout.Orientation.LANDSCAPE) Rational(16, 9) else Rational(9, 16)
    }
}
