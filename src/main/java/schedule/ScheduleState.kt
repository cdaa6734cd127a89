/*
 * States FastScheduleManager writes into ScheduleData.state; Idle holds until a call sets another.
 */
package schedule

enum class ScheduleState {
    Idle,
    Updated,
    Scheduled,
    Scheduling,
    Completed,
    Unscheduled,
    UnscheduledWithError,
}
