package api2

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import com.welsavo.tracker.EventMapper
import json.GsonFactory
import retrofit2.converter.gson.GsonConverterFactory
import io.reactivex.rxjava3.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Retrofit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody

/**
 * Construction throws if contentType is not a media type or targetUrl does not parse as an HTTP
 * URL.
 */
open class EventUploader<T>(
        private var transformer: EventMapper<T, String>,
        private val client: OkHttpClient,
        private val targetUrl: String,
        contentType: String) {

    private val mediaType: MediaType = contentType.toMediaTypeOrNull() ?: throw IllegalArgumentException("$contentType is not a well-formed media type. Should be something like \"application/json; charset=utf-8\"")
    // base url is built from the scheme and authority of the target url
    private val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(targetUrl.toHttpUrlOrNull()!!.let { String.format("%s://%s", it.scheme, it.toUri().getAuthority()) })
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.create()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    private val api = retrofit.create(AccountRepository::class.java)

    open fun send(data: T) {
        val requestBody = RequestBody.create(mediaType, transformer.transform(data))
        // Each retry resubscribes with the same body, so one failing event may be posted up to
        // four times.
        api.post(targetUrl, requestBody)
                .retry(3)
                .subscribe(Consumer<ResponseBody> {
                    // the response is ignored
                }, Consumer<Throwable> {
            // Failures after the last retry are only printed; callers never see them.
            it.printStackTrace()
        })
    }
}
