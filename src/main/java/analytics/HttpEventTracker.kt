/*
 * Specializes EventUploader for analytics log events, passing the mapper, OkHttp client, target
 * URL and content type straight through and adding nothing else.
 */
package analytics

import analytics2.LogEvent
import analytics2.OperationMeta
import api2.EventUploader
import com.welsavo.tracker.EventMapper
import okhttp3.OkHttpClient

class HttpEventTracker(
    transformer: EventMapper<LogEvent<out OperationMeta>, String>,
    client: OkHttpClient,
    targetUrl: String,
    contentType: String
) : EventUploader<LogEvent<out OperationMeta>>(
    transformer,
    client,
    targetUrl,
    contentType,
)
