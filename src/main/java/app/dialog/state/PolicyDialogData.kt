/*
 * Holds the data for a policy dialog. Every variant keeps the message, the policy list and the
 * cancel label in the base class, and adds a description, the user's name and email, or both.
 */
package app.dialog.state

import com.welsavo.app.brivetec.entity.account.Policy

/**
 * Subclasses pass their own parameters to these base properties by name, so their different
 * parameter order cannot swap message and cancelString.
 */
sealed class PolicyDialogData(
    val message: String,
    val policies: List<Policy>,
    val cancelString: String,
) {
    class WithDescription(
        policies: List<Policy>,
        message: String,
        cancelString: String,
        val description: String,
    ) : PolicyDialogData(
        policies = policies,
        message = message,
        cancelString = cancelString,
    )

    class WithUser(
        policies: List<Policy>,
        message: String,
        cancelString: String,
        val userName: String,
        val userEmail: String,
    ) : PolicyDialogData(
        policies = policies,
        message = message,
        cancelString = cancelString,
    )

    class WithUserAndDescription(
        policies: List<Policy>,
        message: String,
        cancelString: String,
        val description: String,
        val userName: String,
        val userEmail: String,
    ) :
        PolicyDialogData(
            policies = policies,
            message = message,
            cancelString = cancelString,
        )
}
