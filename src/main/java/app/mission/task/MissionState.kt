/*
 * Tracks a shared set of missions and their accumulators, splitting missions between a pending
 * list and a set of ids being processed. addMissions puts new missions in both the full list and
 * the pending list. startMission moves a mission from pending to processing, finishMission moves
 * it back, and removeMission refuses while its id is processing. Mutators are synchronized on the
 * instance, and reset clears everything, including the ready and dirty flags.
 */
package app.mission.task

class MissionState {
    /**
     * Every known mission; startMission and finishMission throw for a mission outside it, so they
     * cannot change its state.
     */
    private @Volatile var missions = mutableListOf<MissionData>()
    // missions that are not being processed right now
    private @Volatile var pendingMissions = mutableListOf<MissionData>()
    private @Volatile var accumulators = mutableListOf<MissionAccumulator>()
    private @Volatile var processingIdSet = hashSetOf<Int>()

    @Volatile
    var dirty = false

    @Volatile
    var ready = false

    @Synchronized
    fun addMissions(missions: List<MissionData>, accumulators: List<MissionAccumulator>) {
        this.missions.addAll(missions)
        this.pendingMissions.addAll(missions)
        this.accumulators.addAll(accumulators)
    }

    @Synchronized
    fun reset() {
        missions.clear()
        accumulators.clear()
        pendingMissions.clear()
        processingIdSet.clear()
        ready = false
        dirty = false
    }

    @Synchronized
    @Throws(IllegalAccessException::class)
    fun finishMission(mission: MissionData) {
        if (!missions.contains(mission)) {
            throw IllegalAccessException("No such mission can be found (mid: ${mission.missionId})")
        } else {
            // Acts only when the id is processing and the mission is not already pending, so a
            // repeated finish does nothing instead of adding a duplicate to the pending list.
            if (processingIdSet.contains(mission.missionId) && !pendingMissions.contains(mission)) {
                processingIdSet.remove(mission.missionId)
                pendingMissions.add(mission)
            }
        }
    }

    @Synchronized
    fun startMission(mission: MissionData) {
        if (!missions.contains(mission)) {
            throw IllegalAccessException("No such mission can be found (mid: ${mission.missionId})")
        } else {
            // The reverse check means a second start of a running mission does nothing.
            if (pendingMissions.contains(mission) && !processingIdSet.contains(mission.missionId)) {
                pendingMissions.remove(mission)
                processingIdSet.add(mission.missionId)
            }
        }
    }

    /**
     * Returns the live list itself rather than a copy, so callers see later changes.
     */
    fun getAccumulators() = accumulators

    /**
     * Keeps list order; for example, ids 3 and 5 return every accumulator whose missionId is 3 or
     * 5, and no ids return an empty list.
     */
    fun getAccumulatorsByIds(vararg ids: Int): List<MissionAccumulator> {
        val result = mutableListOf<MissionAccumulator>()

        for (accumulator in accumulators) {
            if (ids.contains(accumulator.missionId)) {
                result.add(accumulator)
            }
        }

        return result
    }

    @Synchronized
    fun getMissions(filterProcessing: Boolean = false): List<MissionData> {
        return if (filterProcessing) {
            pendingMissions.toList()
        } else {
            missions.toList()
        }
    }

    fun getProcessingIds() = processingIdSet.toList()

    fun isProcessing(id: Int) = processingIdSet.contains(id)

    @Synchronized
    fun removeMission(mission: MissionData) {
        if (processingIdSet.contains(mission.missionId)) {
            throw IllegalStateException("This mission still in processing, please dequeue first (mid: ${mission.missionId})")
        }

        missions.remove(mission)
        pendingMissions.remove(mission)

        // Only the first accumulator with a matching missionId is removed; any others stay.
        val accumulator = accumulators.firstOrNull { it.missionId == mission.missionId }

        accumulator?.let { accumulators.remove(it) }
    }
}
