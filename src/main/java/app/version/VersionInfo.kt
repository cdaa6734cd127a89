/*
 * Open subclass that passes its four strings unchanged, in order, to VersionInfoCore.
 */
package app.version

import buildinfo.VersionInfoCore

open class VersionInfo(
    branch: String,
    source: String,
    version: String,
    versionId: String,
) : VersionInfoCore(
    branch,
    source,
    version,
    versionId,
)
