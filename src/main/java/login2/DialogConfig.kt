/*
 * A sealed set of dialog configurations, each carrying a toolbar title, an icon resource, a
 * message, a description and positive and negative button texts. The two subclasses add no members
 * and only forward the same six values, so callers tell them apart by type.
 */
package login2

sealed class DialogConfig(
    val toolbarTitle: String,
    val iconResId: Int,
    val message: String,
    val description: String,
    val positiveText: String,
    val negativeText: String
) {
    class PlainDialogConfig(
        toolbarTitle: String,
        iconResId: Int,
        message: String,
        description: String,
        positiveText: String,
        negativeText: String
    ) : DialogConfig(toolbarTitle, iconResId, message, description, positiveText, negativeText)

    class AlertDialogConfig(
        toolbarTitle: String,
        iconResId: Int,
        message: String,
        description: String,
        positiveText: String,
        negativeText: String
    ) : DialogConfig(toolbarTitle, iconResId, message, description, positiveText, negativeText)
}
