/*
 * Records a click on a my-list drama card with its drama id and image URL under the click
 * operation and onclick_placement event.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Click meta for drama card in my list
 */
data class MyListDramaClickMeta(
    @SerializedName("drama_id") @Expose private val dramaId: String,
    @SerializedName("img_url") @Expose private val dramaImageUrl: String
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
