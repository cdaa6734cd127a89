/*
 * Describes one selectable filter option: display text plus a serializable condition that matches
 * any, none, or a joined count.
 */
package app.mission3

import com.welsavo.app.brivetec.entity.Selectable
import java.io.Serializable

data class Filter(
	val text: String,
	var condition: FilterCondition,
) : Serializable, Selectable {

	/**
	 * Declared in the body, not the constructor, so equals, hashCode and copy ignore the
	 * selection.
	 */
	override var isSelected: Boolean = false

	sealed class FilterCondition : Serializable {
		object Any : FilterCondition() {
			/**
			 * Returning the single instance keeps identity after deserialization, so is and when
			 * checks still match.
			 */
			private fun readResolve(): kotlin.Any = Any
		}
		object None : FilterCondition() {
			private fun readResolve(): kotlin.Any = None
		}
		data class Joined(val count: Int) : FilterCondition()
	}
}
