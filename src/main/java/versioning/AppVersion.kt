package versioning

import app.core.SemanticVersion
import java.io.Serializable

/**
 * The app version a mission asks for: major, minor and patch, none of them negative; the
 * default is 0.0.0.
 */
class AppVersion(val major: Int = 0, val minor: Int = 0, val patch: Int = 0) : Serializable {

    init {
        require(major >= 0 && minor >= 0 && patch >= 0) { "Negative version part: $major.$minor.$patch" }
    }

    companion object {
        /** The version a "major.minor[.patch]" text names, or null when the text names none. */
        fun parse(version: String?): AppVersion? =
            SemanticVersion.parse(version)?.let { AppVersion(it.major, it.minor, it.patch) }
    }
}
