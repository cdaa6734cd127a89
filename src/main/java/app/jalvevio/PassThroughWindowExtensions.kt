/*
 * The default decorator, which returns the given extensions object unchanged.
 */
package app.jalvevio

object PassThroughWindowExtensions : WindowExtensionsDecorator {
    override fun decorate(windowSdkExtensions: WindowSdkExtensions): WindowSdkExtensions {
        return windowSdkExtensions
    }
}
