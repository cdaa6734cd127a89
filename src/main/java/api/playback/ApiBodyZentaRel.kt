/*
 * A Gson request body with four string fields, each serialized under its own property name.
 */
package api.playback

import com.google.gson.annotations.SerializedName

data class ApiBodyZentaRel(

    @SerializedName("instanceId")
    val instanceId: String,

    @SerializedName("deviceName")
    val deviceName: String,

    @SerializedName("dramaName")
    val dramaName: String,

    @SerializedName("dramaId")
    val dramaId: String
) {
    /**
     * Gives the same text as the generated data-class toString, listing all four fields.
     */
    override fun toString(): String {
        return "ApiBodyZentaRel(instanceId=$instanceId, deviceName=$deviceName, dramaName=$dramaName, dramaId=$dramaId)"
    }
}
