package analytics.meta

import analytics2.OperationMeta

/**
 * Records a click on an upgrade button, holding its title, id and location, each written by Gson
 * under its SerializedName key.
 */
data class VipUpgradeClickMeta(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("button_title")
    private val buttonTitle: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("button_id")
    private val buttonId: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("button_loc")
    private val buttonLocation: String,
    ) : OperationMeta {
    /**
     * Same operation and event as MissionClickMeta; the location field takes the place of the
     * campaign code.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
