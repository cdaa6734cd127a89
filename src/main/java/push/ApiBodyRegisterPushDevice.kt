/*
 * Request body that Gson serializes with the keys installation_id and fid.
 */
package push

import com.google.gson.annotations.SerializedName

data class ApiBodyRegisterPushDevice(

    @SerializedName("installation_id")
    private val installationId: String,

    @SerializedName("fid")
    private val fid: String

)
