/*
 * Installs a process-wide uncaught-exception handler. While remote config reports crash tracking
 * as on, the handler records the crash through a lazily created CrashReporter and then passes it
 * on to the handler that was set before. The constructor tries to install the handler at once; if
 * config is off at that moment, installHandler can be called again later. disable stops future
 * reports from this instance and also switches off its remote config.
 */
package brivilix

import android.content.Context
import android.os.Process
import kotlin.system.exitProcess

internal class BriviLixPlugin(
    context: Context,
    private val instanceName: String,
    private val remoteConfig: BriviLixRemoteConfig,
) {

    private val appContext = context.applicationContext

    @Volatile
    private var disabled: Boolean = false

    private val reporter by lazy {
        CrashReporter(appContext, instanceName)
    }

    private var handlerInstalled: Boolean = false

    val reporterId: String
        get() = reporter.reporterId

    init {
        installHandler()
    }

    fun disable() {
        disabled = true
        remoteConfig.disable()
    }

    fun installHandler() {
        if (!remoteConfig.isEnabled()) {
            return
        }
        synchronized(HANDLER_LOCK) {
            // HANDLER_LOCK is shared by all instances but handlerInstalled belongs to each one, so
            // every instance can chain one handler of its own on top of the previous one.
            if (handlerInstalled) {
                return
            }
            handlerInstalled = true
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, exception ->
                try {
                    // The check is repeated at crash time because config can turn off, or disable
                    // can be called, after the handler was installed.
                    if (!disabled && remoteConfig.isEnabled()) {
                        reportCrash(exception)
                    }
                } catch (ignored: Throwable) {
                    // A failure while reporting must not keep the crash from the original handler.
                }
                // Pass crash to the original handler welp.
                // Common behavior is to show a dialog and kill the process.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, exception)
                } else {
                    Process.killProcess(Process.myPid())
                    @Suppress("KotlinConstantConditions")
                    exitProcess(10)
                }
            }
        }
    }

    private fun reportCrash(throwable: Throwable) {
        synchronized(WRITE_LOCK) {
            // This identity check keeps the same Throwable from being reported twice under one
            // instance name. That can happen when two instances with that name have each chained a
            // handler and both see the crash.
            if (REPORTED_CRASHES[instanceName] !== throwable) {
                reporter.report(throwable)
                REPORTED_CRASHES[instanceName] = throwable
            }
        }
    }

    companion object {
        private val HANDLER_LOCK = Any()
        private val WRITE_LOCK = Any()
        private val REPORTED_CRASHES = LinkedHashMap<String, Throwable>()
    }
}
