package app.mission3

import com.welsavo.app.brivetec.entity.Selectable
import java.io.Serializable

data class Filter(
	val text: String,
	var condition: FilterCondition,
) : Serializable, Selectable {

	/**
	 * Declared outside the constructor, so equals, hashCode and copy ignore selection.
	 */
	override var isSelected: Boolean = false

	sealed class FilterCondition {
		object Any : FilterCondition()
		object None : FilterCondition()
		data class Joined(val count: Int) : FilterCondition()
	}
}
