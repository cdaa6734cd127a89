/*
 * Holds one shared VersionInfo and one Ampli tracker, both created on first access to the object.
 */
package app.analytics

import app.version.VersionInfo

public object TrackerHolder {
    public val clientInfo: VersionInfo = VersionInfo(
        "main",
        "android_mobile",
        "67",
        "YOUR_PLAN_VERSION_ID",
    )

    public val tracker: Ampli = Ampli()
}
