package app.snackbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import app.compat.ColorCompat
import app.util.dpToPx
import app.support.fadeIn
import app.support.fadeOut
import kotlin.LazyThreadSafetyMode.NONE
import kotlin.jvm.internal.Ref

/**
 * Snackbar with a custom layout: a message, an optional action button and an optional close button.
 */
class CustomSnackbar private constructor(
    parent: ViewGroup,
    content: View,
    callback: ContentViewCallback
) : BaseTransientBottomBar<CustomSnackbar>(parent, content, callback) {

    /**
     * The lookups run on first access, after the layout is inflated. NONE skips locking, so these
     * are only safe to touch from the main thread.
     */
    private val contentLayout: ConstraintLayout by lazy(NONE) {
        view.findViewById<ConstraintLayout>(R.id.snackbar_content_root)
    }
    private val messageView: AppCompatTextView by lazy(NONE) {
        view.findViewById<AppCompatTextView>(R.id.snackbar_message)
    }
    private val actionView: AppCompatTextView by lazy(NONE) {
        view.findViewById<AppCompatTextView>(R.id.snackbar_action)
    }

    private val closeView: AppCompatImageView by lazy(NONE) {
        view.findViewById<AppCompatImageView>(R.id.snackbar_close)
    }

    /**
     * The companion is named Builder, so callers write CustomSnackbar.Builder.create(...).
     */
    companion object Builder {

        /**
         * Walks up from this view and returns the first [CoordinatorLayout] or the content
         * [FrameLayout] ([android.R.id.content]). If neither is found, the outermost other
         * [FrameLayout] on the way is returned, or null if there is none.
         */
        private fun View?.findSuitableParent(): ViewGroup? {
            var view = this
            var fallback: ViewGroup? = null

            // A null receiver matches nothing and ends the loop at once, so the result is null.
            do {
                if (view is CoordinatorLayout) {
                    // We've found a CoordinatorLayout, use it as the parent.
                    return view
                } else if (view is FrameLayout) {
                    // Only the frame with android.R.id.content stops the walk. Any other
                    // FrameLayout overwrites fallback, so the outermost one found wins.
                    if (view.id == android.R.id.content) {
                        // We've found the content view (i.e. the FrameLayout with ID content).
                        return view
                    } else {
                        // If this isn't the content view, hold it as the fallback in case we
                        // can't find a CoordinatorLayout
                        fallback = view
                    }
                }

                if (view != null) {
                    // Doesn't match so far, so get the parent of the current view and repeat
                    // while it is a view.
                    val parent = view.parent
                    // The top of the hierarchy has a parent that is not a View, which ends the
                    // walk.
                    view = (parent as? View)
                }
            } while (view != null)

            // If we reach here then we didn't find a CoordinatorLayout or content view
            // so use the fallback (null if no FrameLayout was found).
            return fallback
        }

        /**
         * Create a snackbar from rootView.
         * The best ViewGroup of the rootView is [android.R.id.content].
         * If the actionText is null, the action button will not be displayed.
         * @param rootView view from which a suitable parent is searched
         * @param text the message text
         * @param slideHeightPx extra height (dp) added below the content
         * @param stayMillis duration(ms) of the snackbar, 3000 when null
         * @param closeable shows the close icon
         * @param actionText action button text
         * @param actionListener the listener of the action button
         * @param closeClickListener the listener of close icon, the snackbar is always dismissed first.
         *
         */
        fun create(
            rootView: View,
            text: CharSequence,
            slideHeightPx: Float = 16f,
            stayMillis: Int? = 3000,
            closeable: Boolean = false,
            actionText: String? = null,
            actionListener: View.OnClickListener? = null,
            closeClickListener: (() -> Unit)? = null
        ): CustomSnackbar {

            // Throws when no CoordinatorLayout, content frame or FrameLayout sits above rootView.
            val parent = rootView.findSuitableParent()
                ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
            // parent is passed only to resolve layout params. Attaching the view is left to the
            // base bar.
            val view =
                LayoutInflater.from(rootView.context).inflate(
                    R.layout.tipde_custom_snackbar,
                    parent,
                    false
                )

            // fade in / fade out
            val snackbarRoot = Ref.ObjectRef<View>()


            // The callback must exist before the constructor runs, but the bar's view exists only
            // after it. The Ref is filled straight after construction, and the callback reads it
            // later.
            val callback = TransientCallback(snackbarRoot)

            val snackbar = CustomSnackbar(parent, view, callback).also {
                // This must be set before any step that reads snackbarRoot.element.
                snackbarRoot.element = it.getView()
                it.messageView.text = text
            }

            // remove the padding
            snackbar.getView().setPadding(0, 0, 0, 0)

            // show duration
            snackbar.setDuration(stayMillis ?: 3000)

            // The colour goes on the bar's root view, not on the inflated content.
            snackbarRoot.element.setBackgroundColor(ColorCompat.getColor(rootView.context, R.color.black))

            if (closeable) {
                // Without closeable, the close icon keeps the visibility set in the layout.
                snackbar.closeView.visibility = View.VISIBLE
                snackbar.closeView.setOnClickListener {
                    // The bar is dismissed before the caller's listener runs.
                    snackbar.dismiss()
                    closeClickListener?.invoke()
                }
            }

            if (actionText != null) {
                snackbar.actionView.visibility = View.VISIBLE
                snackbar.actionView.text = actionText
                // actionListener may be null. The button then shows its text but runs no listener.
                snackbar.actionView.setOnClickListener(actionListener)
            }

            // The final height depends on the measured content, so it is set after the first
            // layout pass.
            snackbar.contentLayout.viewTreeObserver.addOnGlobalLayoutListener(
                SlideListener(
                    snackbar,
                    snackbarRoot,
                    slideHeightPx
                )
            )

            return snackbar
        }

        private class SlideListener(
            private val snackbar: CustomSnackbar,
            private val ref: Ref.ObjectRef<View>,
            private val bottomMargin: Float
        ) : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so it runs only once. Assigning layoutParams below requests
                // another layout pass.
                snackbar.contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val height = snackbar.contentLayout.height
                // Both CoordinatorLayout and FrameLayout give MarginLayoutParams, so the cast
                // holds for any parent findSuitableParent returns.
                val params = ref.element.layoutParams as ViewGroup.MarginLayoutParams
                // Example: 48px of content plus 16dp at density 2 gives 32 + 48 = 80px.
                params.height = bottomMargin.dpToPx() + height
                ref.element.layoutParams = params
            }

        }

        /**
         * The delay and duration from the base bar are ignored; both fades always take 300ms.
         */
        private class TransientCallback(private val ref: Ref.ObjectRef<View>) :
            ContentViewCallback {
            override fun animateContentIn(delay: Int, duration: Int) {
                ref.element?.fadeIn(0f, 1f, 300)
            }

            override fun animateContentOut(delay: Int, duration: Int) {
                ref.element?.fadeOut(1f, 0f, 300)

            }

        }

    }

    /**
     * Applies margins, given in dp, to the snackbar view.
     *
     * @return this CustomSnackbar
     */
    fun applyMargins(
        left: Float = 0f,
        top: Float = 0f,
        right: Float = 0f,
        bottom: Float = 0f,
    ): CustomSnackbar {
        // Margins are in dp; at density 2, 8f becomes 16px.
        val snackbarMarginParams = this.getView().layoutParams as ViewGroup.MarginLayoutParams
        snackbarMarginParams.setMargins(
            left.dpToPx(),
            top.dpToPx(),
            right.dpToPx(),
            bottom.dpToPx()
        )
        // Reassigning the params makes the view request a new layout.
        this.getView().layoutParams = snackbarMarginParams
        return this
    }


}
