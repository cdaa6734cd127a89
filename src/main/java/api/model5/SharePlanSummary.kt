/*
 * Models a shared plan as Gson reads it: a flag for whether the member limit is reached, the
 * plan's persons and level, one holder and a list of members. The holder and each list entry use
 * the same Members type. All types are Serializable, so the nested objects serialize together.
 */
package api.model5

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing JSON key leaves null rather than false or an empty list.
 */
data class SharePlanSummary(
    @Expose
    @SerializedName("isMemberCountReached")
    val isMemberCountReached: Boolean? = null,
    @Expose
    @SerializedName("plan")
    val plan: Plan? = null,
    @Expose
    @SerializedName("holder")
    val holder: Members? = null,
    @Expose
    @SerializedName("members")
    val members: List<Members>? = null
) : Serializable {

    /**
     * Identifies one person on the plan by account id, picture, name and email.
     */
    data class Members(
        @Expose
        @SerializedName("accountId")
        val accountId: String? = null,
        @Expose
        @SerializedName("profilePicture")
        val profilePicture: String? = null,
        @Expose
        @SerializedName("name")
        val name: String? = null,
        @Expose
        @SerializedName("email")
        val email: String? = null
    ) : Serializable

    /**
     * Keeps persons and level as strings, exactly as they arrive in the JSON.
     */
    data class Plan(
        @Expose
        @SerializedName("persons")
        val persons: String? = null,
        @Expose
        @SerializedName("level")
        val level: String? = null
    ) : Serializable
}
