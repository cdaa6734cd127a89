/*
 * Named group of packages with an optional color; it is Serializable, like the packages it holds.
 */
package api.model5

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Its properties are var, so they can be reassigned after parsing; equals and hashCode follow
 * their current values.
 */
data class ApiPackageGroup(
    @Expose
    @SerializedName("id")
    var id: Int? = null,

    @Expose
    @SerializedName("name")
    var name: String? = null,

    @Expose
    @SerializedName("metadata")
    var metadata: ApiPackageGroup.Metadata? = null,

    @Expose
    @SerializedName("packages")
    var packages: List<ApiPackage>? = null
) : Serializable {

    data class Metadata(
            @Expose
            @SerializedName("color")
            val color: String? = null
    ) : Serializable
}
