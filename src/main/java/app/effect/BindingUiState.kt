/*
 * Holds a binding flag, optional status text and an action label.
 */
package app.effect

class BindingUiState(
    val isBinding: Boolean,
    val statusText: String?,
    val actionText: String,
)
