/*
 * Sealed set of events; PositionChanged carries old and new selected positions,
 * ShowMissionTutorial a mission id.
 */
package app.mission3

sealed class MissionEvent {
    object Reload : MissionEvent()

    object Dismiss : MissionEvent()

    class PositionChanged(
        val lastSelectedPosition: Int,
        val currentSelectedPosition: Int,
    ) : MissionEvent()

    data class ShowMissionTutorial(val missionId: Int) : MissionEvent()
}
