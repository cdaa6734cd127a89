/*
 * Pairs each platform kind with its string value, for mobile and TV.
 */
package device.platform

enum class PlatformType(val value: String) {
    MOBILE("android_mobile"), TV("android_tv")
}
