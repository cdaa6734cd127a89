/*
 * Scroll and pull gestures as bus events; each state is a singleton object except Positioned,
 * which carries an integer position.
 */
package app.clips

import app.eventbus.BaseEvent

sealed class ScrollState : BaseEvent() {
    data object PullUpLoadMore : ScrollState()
    data object PullDownFullyExpanded : ScrollState()
    data object PullDownPartiallyExpanded : ScrollState()
    data object ScrollDragging : ScrollState()
    data object ScrollIdle : ScrollState()
    class Positioned(val position: Int) : ScrollState()
}
