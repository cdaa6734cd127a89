package app.core

/**
 * The pattern [SemanticVersion.parse] reads: group 1 major, 2 minor, 4 the optional patch after
 * its dot (group 3), 5 the optional pre-release label after a hyphen.
 */
internal object VersionRegex {
    val instance: Regex = Regex("""(\d+)\.(\d+)(\.(\d+))?(?:-([0-9A-Za-z.-]+))?""")
}
