/*
 * Three singleton UI states, each holding a private code that outside code cannot read.
 */
package viewstate

sealed class UiState(private val state: Int) {
    object Idle : UiState(0)
    object Loading : UiState(1)
    object Error : UiState(2)
}
