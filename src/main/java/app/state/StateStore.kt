/*
 * Keeps a key-value state map and turns it into a Bundle on demand through bundleSupplier.
 * putValue writes a key into the map and into any flow registered under that key. buildBundle
 * first copies each registered flow's current value and each provider's a() result into the map,
 * so the Bundle reflects them, then builds it from every map entry.
 */
package app.state

import N3.f_2
import N3.j_2
import kotlinx.coroutines.flow.MutableStateFlow
import android.os.Bundle
import r1.d_2

class StateStore(
    initialState: Map<String, Any> = emptyMap()
) {

    private val state: MutableMap<String, Any?> = initialState.toMutableMap()
    private val providers = LinkedHashMap<String, f_2.b_2>()
    private val stateFlows = LinkedHashMap<String, MutableStateFlow<Any?>>()
    private val flows = LinkedHashMap<String, MutableStateFlow<Any?>>()

    val bundleSupplier: f_2.b_2 = f_2.b_2 {
        buildBundle(this)
    }

    private fun buildBundle(store: StateStore): Bundle {
        store.flows.toMap().forEach { store.putValue(it.key, it.value.value) }
        store.providers.toMap().forEach { store.putValue(it.key, it.value.a()) }
        return d_2.b(*store.state.map { it.key to it.value }.toTypedArray()).also { j_2.a(it) }
    }

    fun <T> putValue(key: String, value: T) {
        state[key] = value
        stateFlows[key]?.value = value
        flows[key]?.value = value
    }
}
