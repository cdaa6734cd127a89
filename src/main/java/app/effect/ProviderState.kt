/*
 * Sealed provider state; its one variant, Provides, wraps a BindingUiState with code 0.
 */
package app.effect

sealed class ProviderState(private val state: Int) {
    data class Provides(
        val lineProvider: BindingUiState,
    ) : ProviderState(0)
}
