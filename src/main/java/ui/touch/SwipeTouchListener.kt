/*
 * Turns single-pointer touches on one view into taps, double taps and horizontal or vertical
 * swipes, and reports them to a TouchDetailListener. onTouch filters out multi-pointer and scaling
 * input, then routes DOWN, MOVE and UP to handlers that share position fields and a state field.
 * dispatchEvent lets the first event of a gesture fix its kind, and finishGesture closes the
 * gesture with a Finished event. A tap is reported by a delayed runnable, which a quick second
 * DOWN cancels in favor of a double tap.
 */
package ui.touch

import android.annotation.SuppressLint
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import util.DimensionUtil
import kotlin.math.abs
import kotlin.math.sqrt

@SuppressLint("CheckResult")
class SwipeTouchListener(
    private val swipedThreshold: Int = defaultSwipedThreshold,
    private val view: View,
    private val scaleGestureDetector: ScaleGestureDetector? = null
) : View.OnTouchListener {

    /**
     * Set by cancelGesture; while it is true, events are swallowed until the next UP or CANCEL
     * turns the listener back on.
     */
    private var disabled = false
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the runnable runs
     * on that thread.
     */
    private val handler = Handler()
    private var longPressPending = false
    private lateinit var runnable: Runnable
    private var listener: TouchDetailListener? = null

    private var lastX = 0f
    private var lastY = 0f
    private var prevX = 0f
    private var prevY = 0f
    private var currentX = 0f
    private var currentY = 0f
    private var startX = 0f
    private var startY = 0f
    private var lastTapTime = 0L
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Holds NoneEvent until the first dispatched event, then that event, later its Finished
     * wrapper, until the next DOWN resets it.
     */
    private var state: TouchDetailEvent = TouchDetailEvent.NoneEvent
    private var pendingEvent: TouchDetailEvent.DoubleTouch? = null
    private var viewWidth = 0
    private var isLeftSide = false
    private var swipeHorizontalDetected = false
    private var swipeVerticalDetected = false
    private var swipeDetected = false

    companion object {
        private const val MIN_TAP_COUNT = 5
        private var defaultSwipedThreshold = DimensionUtil.dpToPx(10f)
    }

    init {
        view.setOnTouchListener(this)
        // The first run re-posts itself; the second reports a plain touch and ends the gesture.
        runnable = Runnable {
            if (longPressPending) {
                longPressPending = false
                dispatchEvent(TouchDetailEvent.TouchEvent)
                finishGesture()
                handler.removeCallbacks(runnable)
            } else {
                longPressPending = true
                handler.post(runnable)
            }
        }
    }

    /**
     * Example: a SwipeHorizontal arrives first and becomes the state, so later SwipeVertical
     * events in the same gesture fail the check below and are dropped.
     */
    @Synchronized
    private fun dispatchEvent(touchDetailEvent: TouchDetailEvent) {
        if (state.state == TouchState.NONE) {
            state = touchDetailEvent
        }
        if (state.state != touchDetailEvent.state) return
        listener?.onTouchDetail(touchDetailEvent)
    }

    private fun onActionDown(event: MotionEvent) {
        lastX = event.x
        lastY = event.y
        prevX = event.x
        prevY = event.y
        touchDownX = event.x
        touchDownY = event.y
        viewWidth = view.width
        // With a width of 0 the half below is 0, so isLeftSide is false for any non-negative x;
        // the posted read only affects later touches.
        if (viewWidth == 0) {
            view.post { viewWidth = view.width }
        }

        isLeftSide = lastX < viewWidth / 2

        Log.d("Tag", "======Robin======$isLeftSide")
        // This measures the distance from the last UP to this DOWN. Example: UP at (100,200) and
        // DOWN at (110,205) 150 ms later give about 11.2 px, which is under 30 dp, so this becomes
        // a double tap.
        val dx = abs(startX - lastX)
        val dy = abs(startY - lastY)
        val distance = sqrt((dx * dx + dy * dy).toDouble())
        if ((state == TouchDetailEvent.NoneEvent || state == TouchDetailEvent.TouchEvent) &&
            System.currentTimeMillis() - lastTapTime <= 250 &&
            distance < DimensionUtil.dpToPx(30f)
        ) {
            // Removing the first tap's runnable suppresses its TouchEvent, so only the DoubleTouch
            // is reported, and it is reported at UP from a copied event.
            handler.removeCallbacks(runnable)
            val position =
                if (isLeftSide) TouchDetailEvent.Position.LEFT else TouchDetailEvent.Position.RIGHT
            val eventObtain = MotionEvent.obtain(event)
            pendingEvent = TouchDetailEvent.DoubleTouch(eventObtain, position)
        } else {
            // The tap runnable fires after 200 ms plus one more loop pass, unless a swipe or a
            // cancel removes it first.
            handler.postDelayed(runnable, 200L)
        }
        state = TouchDetailEvent.NoneEvent
    }

    private fun onActionMove(event: MotionEvent) {
        currentX = event.x
        currentY = event.y
        // Until a swipe is recognised, each axis is compared on its own against swipedThreshold
        // from the DOWN point; the move that crosses the threshold dispatches nothing.
        if (!swipeDetected) {
            swipeHorizontalDetected = abs(currentX - prevX) > swipedThreshold
            swipeVerticalDetected = abs(currentY - prevY) > swipedThreshold
            swipeDetected = swipeHorizontalDetected || swipeVerticalDetected
        } else {
            handler.removeCallbacks(runnable)
            val dx = abs(currentX - lastX)
            val dy = abs(currentY - lastY)
            // Example: threshold 10 px and DOWN at (0,0); a move to (15,3) sets only the
            // horizontal flag, then a move to (20,4) gives dx 20 > dy 4 with currentX > lastX, so
            // RIGHT is sent.
            if (swipeHorizontalDetected && dx > dy) {
                if (currentX > lastX) {
                    dispatchEvent(
                        TouchDetailEvent.SwipeHorizontal(
                            event,
                            TouchDetailEvent.HorizontalDirection.RIGHT
                        )
                    )
                } else {
                    dispatchEvent(
                        TouchDetailEvent.SwipeHorizontal(
                            event,
                            TouchDetailEvent.HorizontalDirection.LEFT
                        )
                    )
                }
            }
            if (swipeVerticalDetected && dy > dx) {
                Log.d("Tag", "======Robin move======$isLeftSide")
                val position = if (isLeftSide)
                    TouchDetailEvent.Position.LEFT else TouchDetailEvent.Position.RIGHT
                // View y grows downward, so a larger currentY means a DOWN swipe.
                if (lastY < currentY) {
                    dispatchEvent(
                        TouchDetailEvent.SwipeVertical(
                            event,
                            position,
                            TouchDetailEvent.VerticalDirection.DOWN
                        )
                    )
                } else {
                    dispatchEvent(
                        TouchDetailEvent.SwipeVertical(
                            event,
                            position,
                            TouchDetailEvent.VerticalDirection.UP
                        )
                    )
                }
            }
            lastX = currentX
            lastY = currentY // 將 lastY 更新到 currentY
        }
    }

    private fun onActionUp(event: MotionEvent) {
        pendingEvent?.let { pending ->
            dispatchEvent(pending)
            pendingEvent = null
        }

        // The UP position becomes the reference point for the next double-tap distance check.
        startX = event.x
        startY = event.y
        prevX = 0f
        prevY = 0f
        lastTapTime = System.currentTimeMillis()
        // The tap runnable is left pending, so a quick tap's TouchEvent still arrives after this
        // UP.
        finishGesture()
    }

    @Synchronized
    private fun finishGesture() {
        swipeDetected = false
        swipeVerticalDetected = false
        swipeHorizontalDetected = false
        if (state.state == TouchState.NONE) return
        val lastEvent = state
        state = TouchDetailEvent.Finished(lastEvent)
        dispatchEvent(TouchDetailEvent.Finished(lastEvent))
    }

    /**
     * Called on a second pointer and on CANCEL. It sends Finished for a gesture that has started,
     * then leaves the rest of the touch stream ignored.
     */
    fun cancelGesture() {
        handler.removeCallbacks(runnable)
        longPressPending = false
        pendingEvent = null
        finishGesture()
        state = TouchDetailEvent.NoneEvent
        disabled = true
    }

    fun setListener(listener: TouchDetailListener?) {
        this.listener = listener
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Every path returns true, so the view consumes every event it is given.
        if (event == null) return true
        scaleGestureDetector?.onTouchEvent(event)

        if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            cancelGesture()
            return true
        }

        // The UP or CANCEL that ends a disabled stream only turns the listener back on; it skips
        // onActionUp, so lastTapTime stays unchanged.
        if (disabled && (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL)) {
            disabled = false
            pendingEvent = null
            return true
        }

        if (disabled || (scaleGestureDetector?.isInProgress == true)) {
            return true
        }

        if (event.pointerCount > 1) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> onActionDown(event)
            MotionEvent.ACTION_UP -> onActionUp(event)
            MotionEvent.ACTION_MOVE -> onActionMove(event)
            MotionEvent.ACTION_CANCEL -> {
                cancelGesture()
                // Unlike a second pointer, CANCEL turns the listener back on at once, because the
                // stream has ended.
                disabled = false
            }
        }
        return true
    }
}
