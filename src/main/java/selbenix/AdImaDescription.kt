package selbenix

import java.io.Serializable

/**
 * The resolution a [ResolutionItem] stands for: its value (the picture height, e.g. 1080; null when
 * unknown), its rank among the offered resolutions, and the two parts of its match key.
 */
class AdImaDescription(
    val value: Int?,
    val sortKey: Int,
    private val prefix: String,
    private val suffix: String,
) : Serializable {

    fun keyPrefix() = prefix

    fun keySuffix() = suffix
}
