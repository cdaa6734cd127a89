package version

/**
 * A dotted version such as "1.2.0", ordered part by part. Parts not written count as 0, and what
 * follows a '-' or '+' is left out of the order.
 */
data class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {

    override fun compareTo(other: Version): Int =
        compareValuesBy(this, other, Version::major, Version::minor, Version::patch)

    companion object {
        /** The version [text] names, or null when it is not one. */
        fun parse(text: String): Version? {
            val parts = text.trim().substringBefore('-').substringBefore('+').split('.')
            if (parts.size > 3) return null
            val numbers = parts.map { it.toIntOrNull()?.takeIf { n -> n >= 0 } ?: return null }
            return Version(numbers[0], numbers.getOrElse(1) { 0 }, numbers.getOrElse(2) { 0 })
        }
    }
}
