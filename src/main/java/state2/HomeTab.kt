/*
 * Serializable tab entry: a name, one of three tab kinds and a covariant payload.
 */
package state2

import java.io.Serializable

data class HomeTab<out T>(
    val name: String,
    val type: TabType,
    val data: T
) : Serializable {
    sealed class TabType {
        object Feed : TabType()
        object Search : TabType()
        object Profile : TabType()
    }
}
