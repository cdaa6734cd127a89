/*
 * A single-method callback: implementers receive onAction() with no arguments and return nothing.
 */
package schedule.listener

interface ScheduleActionListener {
    fun onAction()
}
