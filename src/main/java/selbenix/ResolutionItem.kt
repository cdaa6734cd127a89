/*
 * Holds one resolution choice: its display name, VIP and member flags, its resolutionParam, and a
 * selected flag the adapter reads when binding.
 */
package selbenix

import java.io.Serializable
import matcher.Matchable

class ResolutionItem(
  val name: String,
  private val isVIP: Boolean,
  private val isMember: Boolean,
  val resolutionParam: AdImaDescription
) :
  Serializable,
  Matchable {

  fun isVip() = isVIP

  fun isMemberItem() = isMember

  private var selected = false

  fun isSelected() = selected

  override fun matchKey(): String {
    // The prefix and suffix are joined with no separator.
    return "${resolutionParam.keyPrefix()}${resolutionParam.keySuffix()}"
  }

  fun setSelected(selected: Boolean) {
    this.selected = selected
  }
}
