/*
 * Keeps named boolean gates for each app id. Each replace builds a whole new map and swaps it in,
 * so readers see either the old set or the new one. Reads copy the values into a list, or return
 * null for an unknown app.
 */
package feature.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {
    private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        val gateKeepers = gateKeepersByApp[appId] ?: return null
        return buildList { gateKeepers.forEach { add(it.value) } }
    }

    fun replaceGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val newGateKeepers = ConcurrentHashMap<String, GateKeeper>().apply {
            // A later entry with a duplicate name overwrites the earlier one.
            gateKeeperList.forEach { put(it.name, it) }
        }
        gateKeepersByApp[appId] = newGateKeepers
    }

}
