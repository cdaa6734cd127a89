/*
 * Builds extension objects through a replaceable decorator. create makes a private implementation
 * and passes it through provider, which starts as the pass-through decorator and so returns the
 * new instance unchanged.
 */
package app.jalvevio

import app.windowlevel.ExtensionLevelProvider

abstract class WindowSdkExtensions {
    /**
     * Read from ExtensionLevelProvider once, when each instance is constructed.
     */
    private val version: Int = ExtensionLevelProvider.getLevel()

    companion object {
        private var provider: WindowExtensionsDecorator = PassThroughWindowExtensions

        // Each call builds a new instance, so no instance is shared between callers.
        fun create(): WindowSdkExtensions {
            return provider.decorate(WindowSdkExtensionsImpl())
        }

        private class WindowSdkExtensionsImpl : WindowSdkExtensions()
    }
}
