/*
 * Two paging states, each carrying an integer code: Idle is 0, Active is 1.
 */
package app.listui

sealed class PagingState(val state: Int) {
    object Idle : PagingState(0)
    object Active : PagingState(1)
}
