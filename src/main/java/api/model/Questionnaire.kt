/*
 * Represents a question with a title, a list of answer strings, start and end timestamps, a type
 * and a tracking name. All of these are optional when parsed from JSON, and equality covers every
 * field.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-argument constructor exists, and absent JSON keys leave
 * nulls and zeros.
 */
class Questionnaire(

    @SerializedName("questionId") val questionId: String? = null,
    @SerializedName("questionTitle") val questionTitle: String? = null,
    @SerializedName("questionAnswers") val questionAnswers: List<String>? = null,
    @SerializedName("startTimestamp") val startTimestamp: Long = 0,
    @SerializedName("endTimestamp") val endTimestamp: Long = 0,
    @SerializedName("type") val type: String? = null,
    @SerializedName("questionTrackingName") val trackName: String? = null

) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Questionnaire) return false

        if (questionId != other.questionId) return false
        if (questionTitle != other.questionTitle) return false
        // List equality compares element by element in order, so the same answers in another order
        // make two questionnaires unequal. A null list equals only null.
        if (questionAnswers != other.questionAnswers) return false
        if (startTimestamp != other.startTimestamp) return false
        if (endTimestamp != other.endTimestamp) return false
        if (type != other.type) return false
        if (trackName != other.trackName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = questionId?.hashCode() ?: 0
        result = 31 * result + (questionTitle?.hashCode() ?: 0)
        result = 31 * result + (questionAnswers?.hashCode() ?: 0)
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + endTimestamp.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (trackName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiQuestionnaire(" +
                "id=$questionId, " +
                "title=$questionTitle, " +
                "answers=$questionAnswers, " +
                "startTimestamp=$startTimestamp, " +
                "endTimestamp=$endTimestamp, " +
                "type=$type, " +
                "trackName=$trackName" +
                ")"
    }

    /**
     * The companion declares no members. It gives other code a Questionnaire.Companion to attach
     * extension functions or properties to.
     */
    companion object
}
