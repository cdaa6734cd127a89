package drama

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * A filter of a feed section.
 */
class SectionFilter(
    @SerializedName("title")
    val title: String? = null,
) : Serializable
