/*
 * Binds a city from JSON, with an integer code, a name and a list of Region2 entries; equals,
 * hashCode and toString read all three.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * 城市
 */
class City2 {

    @SerializedName("code")
    var code: Int = 0

    /**
     * As a lateinit property, reading name before it is set throws
     * UninitializedPropertyAccessException, whether directly or through equals, hashCode or
     * toString, and region behaves the same way.
     */
    @SerializedName("name")
    lateinit var name: String

    @SerializedName("region")
    lateinit var region: List<Region2>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is City2) return false

        if (code != other.code) return false
        if (name != other.name) return false
        if (region != other.region) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + region.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiCity(code=$code, name=$name, region=$region)"
    }
}
