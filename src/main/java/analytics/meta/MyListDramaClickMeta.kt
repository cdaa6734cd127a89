package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Click meta for drama card in my list
 */
data class MyListDramaClickMeta(
    @c_2("drama_id") @a_2 private val dramaId: String,
    @c_2("img_url") @a_2 private val dramaImageUrl: String
) : OperationMeta {
    /**
     * Placement click identified by drama_id plus the img_url of the drama card.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
