/*
 * Screen state: either normal content or an error carrying its AppError.
 */
package app.ownership.state

import app.error.AppError

internal sealed class OwnershipUiState {

    object Content : OwnershipUiState()

    class Error(val errorInfo: AppError) : OwnershipUiState()
}
