package api.model5

import java.io.Serializable
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so a missing isMemberCountReached stays null rather than becoming
 * false.
 */
data class SharePlanSummary(
    @a_2
    @c_2("isMemberCountReached")
    val isMemberCountReached: Boolean? = null,
    @a_2
    @c_2("plan")
    val plan: Plan? = null,
    @a_2
    @c_2("holder")
    val holder: Members? = null,
    @a_2
    @c_2("members")
    val members: List<Members>? = null
) : Serializable {

    /**
     * Used both for the single holder and for each entry in members.
     */
    data class Members(
        @a_2
        @c_2("accountId")
        val accountId: String? = null,
        @a_2
        @c_2("profilePicture")
        val profilePicture: String? = null,
        @a_2
        @c_2("name")
        val name: String? = null,
        @a_2
        @c_2("email")
        val email: String? = null
    ) : Serializable

    /**
     * The persons field is kept as text, not a number.
     */
    data class Plan(
        @a_2
        @c_2("persons")
        val persons: String? = null,
        @a_2
        @c_2("level")
        val level: String? = null
    ) : Serializable
}
