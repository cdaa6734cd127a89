/*
 * Represents a major.minor.patch version with an optional pre-release label, ordered field by
 * field. A companion parser builds instances from strings using a shared regex.
 */
package app.core

public data class SemanticVersion(
    public val major: Int = 0,
    public val minor: Int = 0,
    public val patch: Int = 0,
    public val preRelease: String? = null
) : Comparable<SemanticVersion> {

    override fun compareTo(other: SemanticVersion): Int {
        if (major > other.major) return 1
        if (major < other.major) return -1

        if (minor > other.minor) return 1
        if (minor < other.minor) return -1

        if (patch > other.patch) return 1
        if (patch < other.patch) return -1

        // When the numbers are equal, a pre-release sorts below the plain release, so 1.2.0-beta <
        // 1.2.0. Two labels compare as plain strings, so "beta.10" sorts before "beta.2".
        if (preRelease != null && other.preRelease == null) return -1
        if (preRelease == null && other.preRelease != null) return 1
        if (preRelease != null && other.preRelease != null) {
            return preRelease.compareTo(other.preRelease)
        }
        return 0
    }

    public companion object Parser {
        public fun parse(version: String?): SemanticVersion? {
            if (version == null) return null
            // find takes the first match anywhere in the string rather than requiring the whole
            // string to match.
            val match = VersionRegex.instance.find(version) ?: return null
            val groups = match.groupValues
            // An unparseable major or minor makes the result null, a missing patch falls back to
            // 0, and an empty pre-release group becomes null.
            return SemanticVersion(
                major = groups[1].toIntOrNull() ?: return null,
                minor = groups[2].toIntOrNull() ?: return null,
                patch = groups[4].toIntOrNull() ?: 0,
                preRelease = groups[5].ifEmpty { null }
            )
        }
    }
}
