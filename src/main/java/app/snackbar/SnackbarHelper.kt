package app.snackbar

import android.view.View

class SnackbarHelper {
    companion object Factory {

        /**
         * Creates a [CustomSnackbar].
         * @param duration default is 3000ms
         * @param actionName text of the action button
         * @param closeable shows the close icon
         */
        fun create(
            anchor: View,
            duration: Int = 3000,
            bottomMargin: Float = 16f,
            message: CharSequence,
            actionName: String? = null,
            closeable: Boolean = false,
            actionClickListener: (() -> Unit)? = null,
        ): CustomSnackbar {
            // No closeClickListener is passed, so the close icon only dismisses. duration is never
            // null here.
            return CustomSnackbar.Builder.create(
                rootView = anchor,
                text = message,
                slideHeightPx = bottomMargin,
                stayMillis = duration,
                actionText = actionName,
                closeable = closeable,
                actionListener = actionClickListener?.let { listener ->
                    val onClick: (View) -> Unit = { listener() }
                    // The no-argument lambda is wrapped in a View.OnClickListener. With no lambda,
                    // the action button gets no listener.
                    View.OnClickListener(onClick)
                })
        }
    }
}
