package episode

import android.view.View

/**
 * Fades of the player's views (the members the short clip pages call).
 */
object Animations {

    private const val DURATION_MS = 200L

    /**
     * Fades the view out and then takes it out of the layout.
     */
    fun hide(view: View) {
        view.animate().cancel()
        view.animate()
            .alpha(0f)
            .setDuration(DURATION_MS)
            .withEndAction { view.visibility = View.GONE }
            .start()
    }

    /**
     * Puts the view back into the layout and fades it in.
     */
    fun show(view: View) {
        view.animate().cancel()
        if (view.visibility != View.VISIBLE) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        view.animate()
            .alpha(1f)
            .setDuration(DURATION_MS)
            .start()
    }

    // Members the fast player's controls view calls
    /**
     * Fades the view out and then leaves it with the given visibility (INVISIBLE keeps its space).
     */
    fun hideView(view: View, visibility: Int) {
        view.animate().cancel()
        view.animate()
            .alpha(0f)
            .setDuration(DURATION_MS)
            .withEndAction { view.visibility = visibility }
            .start()
    }

    /**
     * Fades the view out while it moves down by offset pixels, then leaves it with the given
     * visibility and back in its place.
     */
    fun slideOutView(view: View, visibility: Int, offset: Float) {
        view.animate().cancel()
        view.animate()
            .alpha(0f)
            .translationYBy(offset)
            .setDuration(DURATION_MS)
            .withEndAction {
                view.visibility = visibility
                view.translationY = 0f
            }
            .start()
    }
}
