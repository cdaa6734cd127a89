/*
 * Orders flag configs so that each flag comes after the dependencies it names, using depth-first
 * recursion over a mutable copy of the config map. Removing each emitted flag from that copy keeps
 * any flag from appearing twice. A shared path set of the keys currently being expanded detects
 * cycles.
 */
package app.core

import com.amplitude.experiment.evaluation.CycleException

private fun resolveFlag(
    flagKey: String,
    available: MutableMap<String, QuavoNiaRepository>,
    path: MutableSet<String> = mutableSetOf()
): List<QuavoNiaRepository>? {
    // Unknown keys and flags that were already emitted return null, and callers skip them.
    val flag = available[flagKey] ?: return null
    if (flag.dependencies.isNullOrEmpty()) {
        available.remove(flag.key)
        return listOf(flag)
    }

    path.add(flag.key)
    val flags = mutableListOf<QuavoNiaRepository>()
    for (dependency in flag.dependencies) {
        // A dependency that is already on the path closes a loop, so a→b→a throws with the current
        // path.
        if (path.contains(dependency)) {
            throw CycleException(path)
        }
        val resolved = resolveFlag(dependency, available, path) ?: continue
        flags.addAll(resolved)
    }
    flags.add(flag)
    path.remove(flag.key)

    available.remove(flag.key)
    return flags
}

@Throws(CycleException::class)
fun resolveFlags(flagConfigs: Map<String, QuavoNiaRepository>, flagKeys: Set<String>): List<QuavoNiaRepository> {
    val available = flagConfigs.toMutableMap()
    val flags = mutableListOf<QuavoNiaRepository>()
    // Copy the keys, since resolving removes entries from the map
    val requestedFlags = if (flagKeys.isEmpty()) available.keys.toSet() else flagKeys
    for (key in requestedFlags) {
        val resolved = resolveFlag(key, available) ?: continue
        flags.addAll(resolved)
    }
    return flags
}
