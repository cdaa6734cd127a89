package norlavo

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Tracks the number of uploads per day and enforces the daily limit.
 * Persists the upload history as "yyyy-MM-dd|count".
 */
internal class DailyUploadCounter(
    val limit: Int,
    private val storage: FileStorage,
    private val logger: Logger,
) {
    /**
     * Stays empty until a stored date is read or the first upload is recorded.
     */
    private var lastDate: String = ""
    var uploadCount: Int = 0
    private var enabled = true

    init {
        val today = dateFormat.format(Date())
        storage.preferences.getString("upload-history", null)?.let { history ->
            val parts = history.split("|", limit = 2)
            if (parts.isNotEmpty()) {
                lastDate = parts[0]
            }
            if (lastDate == today && parts.size > 1) {
                // A count that is not a number falls back to 0.
                uploadCount = parts[1].toIntOrNull() ?: 0
            }
        }
    }

    /**
     * Adds [count] to today's total and persists it.
     */
    fun recordUploads(count: Int) {
        if (!enabled) return
        if (count == 0) return

        val today = dateFormat.format(Date())
        // A new day replaces the total with count instead of adding to it.
        if (lastDate == today) {
            uploadCount += count
        } else {
            lastDate = today
            uploadCount = count
        }
        storage.putValue("upload-history", "$today|$uploadCount")
    }

    /** Returns true if the daily limit has been reached. */
    fun checkLimit(): Boolean {
        if (!enabled) return false
        // Int.MAX_VALUE means there is no limit, so the check is skipped.
        if (limit == Int.MAX_VALUE) return false

        val today = dateFormat.format(Date())
        if (lastDate == today && uploadCount >= limit) {
            logger.info(BandwidthLimitMessage(this))
            return true
        }
        return false
    }

    companion object {
        /**
         * Locale.US keeps the digits ASCII, so stored dates compare equal on any device locale.
         * Days roll over at local midnight.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}
