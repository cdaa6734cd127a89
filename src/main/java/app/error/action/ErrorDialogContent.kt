/*
 * Describes each supported error dialog as a fixed set of Android string resource IDs for the
 * title, message, positive button and negative button, where null means that part is absent. The
 * sealed subclasses hard-code those IDs. The companion's forErrorInfo picks a subclass from the
 * runtime type of an AppError and builds a new object on each call. Callers get back either that
 * content or null, and render the dialog themselves.
 */
package app.error.action

import app.error.AppError

/**
 * Resource IDs for a dialog shown for an [AppError].
 * Callers are responsible for inflating/showing the actual UI from the resource IDs.
 */
sealed class ErrorDialogContent(
    val titleResId: Int? = null,
    val messageResId: Int? = null,
    val positiveResId: Int? = null,
    val negativeResId: Int? = null,
) {

    /**
     * Two-button dialog. Error1120DialogContent reuses its secondary CTA string for its own negative button.
     */
    class Error1100DialogContent : ErrorDialogContent(
        titleResId = R.string.DL_allErrors_5_5_title,
        messageResId = R.string.DL_allErrors_5_5_secondary_text,
        positiveResId = R.string.DL_allErrors_5_5_primary_cta,
        negativeResId = R.string.DL_allErrors_5_5_secondary_cta,
    )

    /**
     * This is a single-button variant: negativeResId keeps its null default, so a renderer has to
     * treat null as meaning there is no negative button.
     */
    class Error1101DialogContent : ErrorDialogContent(
        titleResId = R.string.DL_allErrors_header,
        messageResId = R.string.DL_allErrors_4_1_secondary_text,
        positiveResId = R.string.DL_allErrors_common_cta1,
    )

    /**
     * Unlike the variants that use the header title, this one sits under the generic error title
     * and pairs a try-again button with a cancel button.
     */
    class Error1102DialogContent : ErrorDialogContent(
        titleResId = R.string.DL_allErrors_errorTitle,
        messageResId = R.string.DL_allErrors_5_5_error_the_entry_summary_is_not_available,
        positiveResId = R.string.DL_allErrors_common_try_again,
        negativeResId = R.string.DL_common_cancel,
    )

    /**
     * The contents for Error1103 to Error1108 share Error1101's header and single button. Only the message differs.
     */
    class Error1103DialogContent : ErrorDialogContent(
        titleResId = R.string.DL_allErrors_header,
        messageResId = R.string.DL_allErrors_5_5_error_connectivity_secondary_text,
        positiveResId = R.string.DL_allErrors_common_cta1,
    )

    class Error1104DialogContent : ErrorDialogContent(
        titleResId = R.string.DL_allErrors_header,
        messageResId = R.string.DL_allErrors_5_5_error_you_don_t_have_enough_permission_to_view_the_summary,
        positiveResId = R.string.DL_allErrors_common_cta1,
    )

    class Error1105DialogContent : ErrorDialogContent(
        titleResId = R.string.DL_allErrors_header,
        messageResId = R.string.DL_allErrors_5_5_error_you_do_not_have_permission_to_share_the_entry,
        positiveResId = R.string.DL_allErrors_common_cta1,
    )

    class Error1106DialogContent : ErrorDialogContent(
        titleResId = R.string.DL_allErrors_header,
        messageResId = R.string.DL_allErrors_5_5_error_the_entry_has_been_deleted,
        positiveResId = R.string.DL_allErrors_common_cta1,
    )

    class Error1107DialogContent : ErrorDialogContent(
        titleResId = R.string.DL_allErrors_header,
        messageResId = R.string.DL_allErrors_5_5_error_this_feature_is_not_available,
        positiveResId = R.string.DL_allErrors_common_cta1,
    )

    class Error1108DialogContent : ErrorDialogContent(
        titleResId = R.string.DL_allErrors_header,
        messageResId = R.string.DL_allErrors_5_5_error_this_entry_is_not_available,
        positiveResId = R.string.DL_allErrors_common_cta1,
    )

    /**
     * Two buttons. The negative label is the same string as Error1100DialogContent's secondary CTA.
     */
    class Error1120DialogContent : ErrorDialogContent(
        titleResId = R.string.DL_allErrors_5_4_Error30_title,
        messageResId = R.string.DL_allErrors_5_4_Error30_secondary_text,
        positiveResId = R.string.DL_allErrors_5_4_Error30_primary_cta,
        negativeResId = R.string.DL_allErrors_5_5_secondary_cta,
    )

    /**
     * Dialog with a caller-supplied message and fixed title and buttons.
     */
    class CustomMessageErrorContent(messageResId: Int?) : ErrorDialogContent(
        titleResId = R.string.DL_allErrors_platform_error_title,
        messageResId = messageResId,
        positiveResId = R.string.DL_allErrors_platform_try_again,
        negativeResId = R.string.DL_common_cancel,
    )

    companion object {
        // The when checks errorInfo's runtime type branch by branch. The three 901xx errors all
        // map to CustomMessageErrorContent and differ only in the message ID. Every other listed
        // error gets a new instance of its own subclass. Any AppError not listed yields null, so
        // callers must handle null. That includes every error that ErrorToastListener shows as a
        // toast, since the two lists share no case.
        fun forErrorInfo(errorInfo: AppError): ErrorDialogContent? = when (errorInfo) {
            is AppError.Error90100 -> CustomMessageErrorContent(R.string.DL_allErrors_platform_no_connection_custom_view_secondary_text)
            is AppError.Error90101 -> CustomMessageErrorContent(R.string.DL_allErrors_platform_no_connection_custom_view_v2_secondary_text)
            is AppError.Error90102 -> CustomMessageErrorContent(R.string.DL_allErrors_platform_no_connection_custom_view_v3_secondary_text)

            is AppError.Error1100 -> Error1100DialogContent()
            is AppError.Error1101 -> Error1101DialogContent()
            is AppError.Error1102 -> Error1102DialogContent()
            is AppError.Error1103 -> Error1103DialogContent()
            is AppError.Error1104 -> Error1104DialogContent()
            is AppError.Error1105 -> Error1105DialogContent()
            is AppError.Error1106 -> Error1106DialogContent()
            is AppError.Error1107 -> Error1107DialogContent()
            is AppError.Error1108 -> Error1108DialogContent()

            is AppError.Error1120 -> Error1120DialogContent()

            else -> null
        }
    }
}
