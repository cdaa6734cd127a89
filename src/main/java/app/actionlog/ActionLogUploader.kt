/*
 * Uploads lists of LogRecord as one JSON batch over Retrofit, authenticating each upload with a
 * token from a separate endpoint. transmit serialises the list. fetchToken then returns the cached
 * token if it is still valid or requests a new one, and sendRequest posts the body with it.
 * cachedToken is shared across calls, set by each successful token fetch and cleared on a token
 * error. Builder wraps the uploader in a buffered, blocking pipeline when batched, otherwise in a
 * silent transmitter.
 */
package app.actionlog

import app.actionlog.api.ActionLogApi
import app.actionlog.api.TokenResponse
import app.actionlog.model.LogBatch
import app.actionlog.model.LogRecord

import app.event.EventTransmitter

import app.support.isNotBlankText

import app.transmitter.BlockingTransmitter
import app.transmitter.BufferedHttpTransmitter
import app.transmitter.SilentTransmitter

import android.os.Bundle

import com.welsavo.actionlog.gson.NullObjToEmptyAdapterFactory
import com.welsavo.tracker.EventMapper
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit

import io.reactivex.rxjava3.core.Single

open class ActionLogUploader(
  baseUrl: String,
  tokenUrl: String,
  targetUrl: String,
  apiKey: String,
  contentType: String,
  client: OkHttpClient
) : EventTransmitter<List<LogRecord>, Single<Response<ResponseBody>>>(
  List::class.java as Class<List<LogRecord>>,
  Single::class.java as Class<Single<Response<ResponseBody>>>
) {

  private val baseUrl = baseUrl

  private val tokenUrl = tokenUrl

  private val targetUrl = targetUrl

  private val apiKey = apiKey

  private val contentType = contentType.toMediaType()

  /**
   * Retrofit calls subscribe on the io scheduler, and responses are parsed with Gson.
   */
  private val api: ActionLogApi = Retrofit.Builder()
    .client(client)
    .baseUrl(baseUrl)
    .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
    .build()
    .create(ActionLogApi::class.java)

  private val jsonSerializer = EventJsonSerializer()

  private var cachedToken: TokenInfo? = null

  override fun transmit(extras: Bundle?, data: List<LogRecord>): Single<Response<ResponseBody>> {
    val serializedData = jsonSerializer.transform(data)
    val requestBody = serializedData.toRequestBody(
      contentType
    )

    // retry(3) resubscribes the whole chain, giving up to four attempts. Each attempt reruns
    // fetchToken and reuses the request body built once above.
    return fetchToken()
      .flatMap { token ->
        sendRequest(
          token,
          requestBody
        )
      }
      .retry(3)
  }

  private fun fetchToken(): Single<TokenInfo> {
    // A cached token that is still valid is returned without a network call.
    return cachedToken
      ?.takeIf(TokenInfo::isValid)
      ?.let { Single.just(it) }
      ?: api.requestToken(
        tokenUrl,
        apiKey
      )
      .doOnError { cachedToken = null }
      .map(::createTokenInfo)
  }

  private fun createTokenInfo(it: TokenResponse): TokenInfo {
    // A null token becomes "", which TokenInfo treats as invalid. It is still cached, but the next
    // fetch ignores it and requests again.
    return TokenInfo(it.token ?: "")
      .also { info -> cachedToken = info }
  }

  private fun sendRequest(
    tokenInfo: TokenInfo,
    body: RequestBody
  ): Single<Response<ResponseBody>> {
    return when {
      tokenInfo.isValid() -> api.upload(
        targetUrl,
        tokenInfo.getToken(),
        body
      )
      else -> throw IllegalStateException("Got illegal token")
    }
  }

  /**
   * host, withToken, withTarget and client must all be called before build. Otherwise reading an
   * unset lateinit field throws UninitializedPropertyAccessException.
   */
  class Builder {

    private lateinit var baseUrl: String

    private lateinit var tokenUrl: String

    private lateinit var targetUrl: String

    private lateinit var apiKey: String

    private lateinit var contentType: String

    private lateinit var client: OkHttpClient

    private var isDebug: Boolean = false

    private var batched: Boolean = false

    fun host(host: String): Builder {
      this.baseUrl = host

      return this
    }

    fun withToken(
      url: String,
      apiKey: String
    ): Builder {
      this.tokenUrl = url
      this.apiKey = apiKey

      return this
    }

    fun withTarget(
      url: String,
      contentType: String
    ): Builder {
      this.targetUrl = url
      this.contentType = contentType

      return this
    }

    fun client(client: OkHttpClient): Builder {
      this.client = client

      return this
    }

    fun batched(): Builder {
      this.batched = true

      return this
    }

    fun debuggable(isDebug: Boolean): Builder {
      this.isDebug = isDebug

      return this
    }

    fun build(): EventTransmitter<LogRecord, Unit> {
      val uploader =
        ActionLogUploader(
          baseUrl,
          tokenUrl,
          targetUrl,
          apiKey,
          contentType,
          client
        )

      // Batched mode buffers records and sends them as lists through a blocking wrapper, and debug
      // mode is applied only here. Unbatched mode hands each record to SilentTransmitter.
      return if (batched) {
        BufferedHttpTransmitter(
          BlockingTransmitter(uploader, List::class.java as Class<List<LogRecord>>),
          LogRecord::class.java
        ).apply {
          setDebugMode(this@Builder.isDebug)
        }
      } else {
        SilentTransmitter(uploader, LogRecord::class.java)
      }
    }
  }

  private data class TokenInfo(
    private val token: String
  ) {

    /**
     * Fixed when the token is created. A token made at time T is valid until T + 3,600,000 ms, and
     * a blank token gets 0, so it is never valid.
     */
    private val expiresAt =
      if (!token.isNotBlankText()) {
        0L
      } else {
        Date().time + TimeUnit.HOURS.toMillis(1)
      }

    fun getToken(): String {
      return token
    }

    fun isValid(): Boolean {
      return token.isNotBlankText() && System.currentTimeMillis() < expiresAt
    }
  }

  /**
   * Wraps the list in a LogBatch before encoding. The Gson instance keeps null fields and
   * registers an adapter factory for null objects.
   */
  private class EventJsonSerializer : EventMapper<List<LogRecord>, String> {

    private val gson: Gson = GsonBuilder()
      .registerTypeAdapterFactory(NullObjToEmptyAdapterFactory())
      .serializeNulls()
      .create()

    /**
     * Transforms the given Events to a String value.
     *
     * @param event the Events object to be uploaded
     * @return a JSON string to be uploaded.
     */
    override fun transform(event: List<LogRecord>): String {
      return LogBatch(event)
        .let(gson::toJson)
    }
  }
}
