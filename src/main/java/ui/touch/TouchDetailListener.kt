/*
 * Callback that receives each TouchDetailEvent SwipeTouchListener lets through.
 */
package ui.touch

interface TouchDetailListener {

    fun onTouchDetail(touchDetailEvents: TouchDetailEvent)
}
