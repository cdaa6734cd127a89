/*
 * Holds one flag telling whether processing is currently under way.
 */
package app.effect

data class LoadingUiState(
    val isProcessing: Boolean,
)
