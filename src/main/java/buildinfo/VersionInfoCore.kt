package buildinfo

/**
 * The tracking plan an analytics client reports with its events (app.version.VersionInfo).
 */
open class VersionInfoCore(
    val branch: String,
    val source: String,
    val version: String,
    val versionId: String,
)
