/*
 * Pairs a numeric region code with a name, and compares and hashes by both.
 */
package api.model

import com.google.gson.annotations.SerializedName

class Region2 {

    @SerializedName("code") var code: Int = 0
    @SerializedName("name") lateinit var name: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Region2) return false

        if (code != other.code) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts from code itself: code 5 with name "x" gives 31*5+120 = 275. A name that
        // was never set makes this throw.
        var result = code
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiRegion(" +
                "code=$code, " +
                "name=$name" +
                ")"
    }
}
