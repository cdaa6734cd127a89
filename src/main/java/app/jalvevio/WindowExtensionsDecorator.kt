/*
 * Takes a freshly built extensions object and returns the instance that create should hand out.
 */
package app.jalvevio

interface WindowExtensionsDecorator {
    fun decorate(windowSdkExtensions: WindowSdkExtensions): WindowSdkExtensions
}
