/*
 * Creates a plugin by class name at runtime and adds it to the given Amplitude client, so the
 * plugin class need not be on the classpath.
 */
package app.streaming

import com.amplitude.android.Amplitude

import com.amplitude.core.platform.Plugin

/**
 * Installs the optional streaming plugin without making the static link hard-depend on it.
 */
internal object StreamingPluginInstaller {

  fun installStreamingPlugin(amplitude: Amplitude) {
    // If the class is missing, or the instance is not a Plugin, the method returns quietly. Any
    // other failure is logged through Amplitude's logger and skipped.
    val plugin = try {
      Class.forName("com.amplitude.android.streaming.StreamingAnalyticsPlugin")
        .getDeclaredConstructor()
        .newInstance() as? Plugin ?: return
    } catch (_: ClassNotFoundException) {
      return
    } catch (throwable: Throwable) {
      amplitude.logger.error("Failed to install StreamingAnalyticsPlugin: ${throwable.message}")
      return
    }

    amplitude.add(plugin)
  }
}
