/*
 * Contract for device details: nullable identifiers, model and versions, plus a tablet check.
 */
package app.platform

interface DeviceInfo {
    val deviceId: String?

    val model: String?

    val osVersion: String?

    fun isTablet(): Boolean

    val appVersion: String?

    val lineId: String?
}
