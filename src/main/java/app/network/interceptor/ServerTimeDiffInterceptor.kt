/*
 * Interceptor that, after each response, stores the server-minus-client clock offset from the
 * response Date header in TimeDiffRepository. Example: a server time of 1,005,000 ms against a
 * client clock of 1,000,000 ms saves 5000.
 */
package app.network.interceptor

import android.content.Context
import app.time.TimeDiffRepository
import java.io.IOException
import app.logging.Logger
import okhttp3.Interceptor
import okhttp3.Response

class ServerTimeDiffInterceptor(context: Context) : Interceptor {
    private val TAG = ServerTimeDiffInterceptor::class.java.simpleName
    private val timeDiffRecorder = TimeDiffRepository(context)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val response = chain.proceed(originalRequest)
        try {
            val nowInMillis = System.currentTimeMillis()
            // A missing or unparsable Date header makes getDate return null and !! throw; the
            // exception is logged and the response is still returned. The header has whole-second
            // precision.
            val serverTime: Long = response.headers.getDate("date")?.time!!
            //  server 時間與 client 時間的差異
            timeDiffRecorder.saveTimeDiffWithServer(serverTime - nowInMillis)
        } catch (e: Exception) {
            Logger.e(TAG, "process time diff with server occur exception.", e)
        }

        return response
    }

}
