/*
 * Latches a flag that consume() reports as true exactly once.
 */
package app.brivetec.player

class OneShotFlag() {
    private var pending = false

    fun consume(): Boolean = if (pending) {
        pending = false
        true
    } else false

    fun markPending() {
        pending = true
    }

}
