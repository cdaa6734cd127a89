/*
 * Builds a user-agent string each time userAgent is read, from seven values taken from a
 * DeviceInfo and a DeviceInfoProvider. Each value is read on its own with a non-null assertion
 * inside its own try. A null or a throwing getter therefore yields a fixed placeholder for that
 * slot only, and a string is always returned.
 */
package useragent2

import app.platform.DeviceInfo
import app.platform.DeviceInfoProvider

class DefaultUserAgentProvider(
    private val appInfoProvider: DeviceInfo,
    private val deviceInfoProvider: DeviceInfoProvider
) : UserAgentProvider {
    companion object {
        private val TAG = javaClass.simpleName
    }

    // Each part falls back to a placeholder when it is unavailable or null.
    override val userAgent: String
        get() {
            // Catching Exception covers both the NullPointerException thrown by !! and any
            // exception the getter itself throws.
            val appName = try {
                appInfoProvider.model!!
            } catch (e: Exception) {
                "Unknown AppName"
            }

            val appType = try {
                appInfoProvider.appVersion!!
            } catch (e: Exception) {
                "Unknown AppType"
            }

            val appVersion = try {
                appInfoProvider.deviceId!!
            } catch (e: Exception) {
                "Unknown AppVersion"
            }

            val deviceManufacturer = try {
                deviceInfoProvider.manufacturer!!
            } catch (e: Exception) {
                "Unknown Manufacturer"
            }

            val deviceModel = try {
                deviceInfoProvider.model!!
            } catch (e: Exception) {
                "Unknown Model"
            }

            val osType = try {
                deviceInfoProvider.operatingSystem!!
            } catch (e: Exception) {
                "Unknown OperatingSystem"
            }

            val osLevel = try {
                deviceInfoProvider.operatingSystemVersion!!
            } catch (e: Exception) {
                "Unknown OperatingSystemVersion"
            }

            // For values a, b, c, m, d, o and v, in declaration order, the result is "a-b-c (m d;
            // o v)".
            return String.format("%s-%s-%s (%s %s; %s %s)",
                appName, appType, appVersion, deviceManufacturer, deviceModel, osType, osLevel)
        }
}
