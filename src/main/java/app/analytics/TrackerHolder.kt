package app.analytics

import app.version.VersionInfo as c_2

/**
 * Both values are built once, on first access, and shared by every caller.
 */
public object TrackerHolder {
    public val clientInfo: c_2 = c_2(
        "main",
        "android_mobile",
        "67",
        "YOUR_PLAN_VERSION_ID",
    )

    public val tracker: Ampli = Ampli()
}
