package app.watchrecord

/**
 * A watch record as the watch-history and home APIs send it; the same record as ApiWatchRecord.
 */
typealias WatchRecord = ApiWatchRecord
