/*
 * Models which ownership dialog is showing, from idle through unsubscribe confirm, loading,
 * failure, success and cancel-reason, with each state carrying only the data it needs.
 */
package app.ownership.state

import com.welsavo.app.brivetec.entity.ownership.Ownership

// Each dialog state carries a fixed numeric state code.
internal sealed class OwnershipDialogState(private val state: Int) {

    data object Idle : OwnershipDialogState(0)

    data object ShowKktvManagementDialog : OwnershipDialogState(1)

    data class ShowUnsubscribeDialog(
        val ownership: Ownership,
        val isSharePlan: Boolean,
    ) : OwnershipDialogState(2)

    data class ShowUnsubscribeLoading(
        val isVisible: Boolean,
    ) : OwnershipDialogState(3)

    /**
     * Because this data class holds a lambda, two fail states are equal only when they share the
     * same retry function instance.
     */
    data class ShowUnsubscribeFailDialog(
        val ownership: Ownership,
        val retry: () -> Unit,
    ) : OwnershipDialogState(4)

    data object ShowUnsubscribeSuccessDialog : OwnershipDialogState(5)

    data class ShowCancelReasonDialog(
        val ownership: Ownership,
        val reasons: List<String>,
    ) : OwnershipDialogState(6)
}
