package app.error

import android.content.Context
import app.platform.ResourceProvider

/**
 * [ErrorInfoMapper] implementation specifically for disk-full errors.
 *
 * Detects disk-full conditions by analyzing exception messages and filesystem space.
 * Checks for common disk-full error strings (ENOSPC, "no space left", etc.) and
 * verifies available space on the app's internal storage.
 *
 * @param context Context whose application context is used for filesystem info
 * @param resourceProvider Provider for error messages
 */
internal class DiskFullErrorMapper(
    context: Context,
    private val resourceProvider: ResourceProvider,
) : NetworkErrorMapper(resourceProvider) {

    /**
     * Application context, so the mapper does not hold on to a shorter-lived context passed in.
     */
    private val context = context.applicationContext

    /**
     * Check if exception message contains disk-full indicators.
     *
     * @param exception The exception to check
     * @return true if it appears to be a disk-full error
     */
    private fun hasNoSpaceMessage(exception: Throwable): Boolean {
        // A missing message becomes empty and matches nothing; only the direct cause is checked,
        // not deeper causes.
        val message = exception.message?.lowercase() ?: ""
        val causeMessage = exception.cause?.message?.lowercase() ?: ""

        val noSpaceKeywords = listOf(
            "enospc",
            "no space left",
            "disk full",
            "insufficient storage",
            "not enough space",
            "storage full",
            "device full",
            "errno 28",
            "space not available",
            "out of space"
        )

        return noSpaceKeywords.any { keyword ->
            message.contains(keyword, ignoreCase = true) ||
                    causeMessage.contains(keyword, ignoreCase = true)
        }
    }

    /**
     * Determine if an exception represents a disk-full error.
     * Checks both message patterns and actual filesystem space.
     *
     * @param throwable The exception to check
     * @return true if this appears to be a disk-full error
     */
    private fun isDiskFull(throwable: Throwable): Boolean = throwable.apply { this.printStackTrace() }.run {
        // Either test alone is enough: under 100 MiB (100 * 1024 * 1024 = 104,857,600 bytes)
        // usable counts as full, whatever the message says.
        hasNoSpaceMessage(this) || context.filesDir.usableSpace < (100 * 1024 * 1024L)
    }

    /**
     * Convert a throwable to an [AppError], prioritizing disk-full detection.
     *
     * Keeps the base mapper's [AppError.Error4003] result unchanged; otherwise maps to
     * [AppError.Error94001] when the disk appears full, else to [AppError.Error94000].
     *
     * @param throwable The exception to map
     * @return An appropriate AppError
     */
    override fun toErrorInfo(throwable: Throwable): AppError = super.toErrorInfo(throwable).run {
        // Order matters: Error4003 passes through before the disk check, and every other base
        // result is replaced by 94001 or 94000.
        when {
            this is AppError.Error4003 -> this
            isDiskFull(throwable) -> AppError.Error94001(resourceProvider, throwable)
            else -> AppError.Error94000(resourceProvider, throwable)
        }
    }
}
