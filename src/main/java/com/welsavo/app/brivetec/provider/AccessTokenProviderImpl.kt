/*
 * Follows the first stored user credential from the database and exchanges its bearer token
 * through the token service, at most once per 60-second countdown window. isActive starts the
 * exchange and the countdown, and isVerified calls it only when more than 20 hours have passed
 * since the last stored success time. The email getter waits while isRefreshing is set, then
 * rethrows a classified bearer-token error or returns the stored value. isRefreshing starts true,
 * so readers wait until the first credential list arrives. Only a list emission or a failed
 * exchange clears it.
 */
package com.welsavo.app.brivetec.provider

import app.logging.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import app.api.model.ApiError
import app.api.model.ApiErrorResponse
import app.auth.AuthTokenService
import app.billing2.UserCredential
import app.network.HttpBodies
import app.platform.AccountInfo
import app.settings.preference.Preferences
import android.annotation.SuppressLint
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.network.exception.BearerTokenExpiredException
import com.welsavo.app.brivetec.network.exception.BearerTokenInvalidException
import com.welsavo.app.brivetec.network.exception.BearerTokenNotInListException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
internal class AccessTokenProviderImpl(
        private val tokenRepository: AuthTokenService,
        private val preference: Preferences,
        db: BriveTecDatabase
) : AccountInfo {

    private val TAG: String = AccessTokenProviderImpl::class.java.simpleName

    /**
     * Returns the bearer token held in accessToken.
     */
    override val displayName: String get() = accessToken

    override val email: String
        get() {
            // This polls every 100 ms and blocks the calling thread until a list emission or a
            // refresh failure clears the flag.
            while (isRefreshing) {
                Thread.sleep(100L)
            }

            // Only the three bearer-token error types are rethrown. Any other stored error is
            // ignored, and the value is returned.
            lastError?.takeIf { it is BearerTokenInvalidException || it is BearerTokenExpiredException ||
                    it is BearerTokenNotInListException }?.also { throw it }

            return refreshToken
        }

    @Synchronized
    override fun isActive(): Boolean {
            // No exchange starts while the 60 s countdown runs, a refresh is in flight, or there
            // is no token. It is synchronized, so only one caller can pass this check and
            // set isRefreshing.
            if (!refreshAllowed || isRefreshing || accessToken.isEmpty()) {
                return false
            }

            isRefreshing = true
            // The countdown starts before the request, so the 60 s window counts from the attempt
            // whatever the outcome.
            startCountdown()
            // retry(1) resubscribes once, so the exchange is tried at most twice before
            // onRefreshFailed runs.
            tokenRepository.exchangeToken(accessToken)
                    .retry(1L)
                    .subscribe(::onAccessTokenRefreshed, ::onRefreshFailed)
            return true
        }

    override fun isVerified(): Boolean {
            val lastTimestamp = preference.getLong(ACCOUNT_REFRESH_TIMESTAMP_KEY, 0)
            val currentTimestamp = System.currentTimeMillis()
            // The limit is 72,000,000 ms. If no timestamp is stored, lastTimestamp is 0, so any
            // current time is past it. abs lets a stored time in the future also count. The method
            // returns true even if isActive declines to start.
            if (accessToken.isNotEmpty() && TOKEN_REFRESH_LOWER_LIMIT < Math.abs(currentTimestamp - lastTimestamp)) {
                isActive()
                return true
            }
            return false
        }

    private var accessToken: String = ""
    private var refreshToken: String = ""

    private var lastError: Throwable? = null

    /**
     * Volatile because getter threads poll it while Rx callbacks write it.
     */
    @Volatile
    private var isRefreshing = true
    private var refreshAllowed = true
    private var countdownDisposable: Disposable? = null


    init {
        // No handle to this subscription is kept, and errors are only logged.
        db.progressDao
                .observeAll()
                .subscribe(::onTokenListReceived, ::logAccountFlowError)
    }

    private fun onTokenListReceived(tokenList: List<UserCredential>) {
        lastError = null
        if (tokenList.isNotEmpty()) {
            // Only the first credential is used. Its bearerToken becomes accessToken and its
            // accessToken becomes refreshToken.
            tokenList.first().let {
                accessToken = it.bearerToken
                refreshToken = it.accessToken
            }
        } else {
            accessToken = ""
            refreshToken = ""
            refreshAllowed = true
            // A disposed countdown never reaches onCountdownFinished, so refreshAllowed is
            // restored directly above.
            countdownDisposable?.dispose()
        }
        isRefreshing = false
    }

    private fun logAccountFlowError(err: Throwable) {
        Logger.e(TAG, "Account activate flowable 不應該發生錯誤", err)
    }

    @Synchronized
    private fun startCountdown() {
        // A countdown that has finished reports disposed, so a new one can start after the 60 s
        // window.
        if (countdownDisposable == null || countdownDisposable?.isDisposed == true) {
            // Subscribing clears refreshAllowed. take keeps the 1 s ticks for 60,000 ms and then
            // completes, which sets it back.
            countdownDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                    .doOnSubscribe(::onCountdownSubscribe)
                    .take(COUNTDOWN_MILLIS, TimeUnit.MILLISECONDS)
                    .doOnComplete(::onCountdownFinished)
                    .subscribe(::onCountdownTick, ::logCountdownError)
        }
    }

    private fun onCountdownFinished() {
        refreshAllowed = true
    }

    private fun onCountdownTick(elapsedSec: Long) {
        // do nothing.
    }

    private fun logCountdownError(err: Throwable) {
        Logger.e(TAG, "Countdown 不應該發生錯誤", err)
    }

    private fun onCountdownSubscribe(disposable: Disposable) {
        refreshAllowed = false
    }


    private fun onAccessTokenRefreshed(result: Unit) {
        Logger.d(TAG, "Access token refreshed.")
        val timestamp = System.currentTimeMillis()
        // This is the timestamp that isVerified measures its 20-hour gap from.
        preference.put(ACCOUNT_REFRESH_TIMESTAMP_KEY, timestamp)
    }

    private fun onRefreshFailed(error: Throwable) {
        Logger.e(TAG, "Refresh access token occur exception.", error)

        FirebaseCrashlytics.getInstance().recordException(RefreshTokenException(error))

        // The raw error stands unless one of the rules below reclassifies it. For example, an HTTP
        // 500 carrying code 1039 becomes expired, and a 401 with an unknown code stays invalid.
        lastError = error
        if (error is HttpException) {
            if (error.code() in 400..499) {
                lastError = BearerTokenInvalidException("Refresh token occur client exception.", error)
            }

            val responseBody = error.response()
            val body = HttpBodies.Reader.readResponseBody(responseBody?.errorBody())
            try {
                // A malformed body, or a null parse result that fails the cast, lands in the catch
                // and keeps the classification made so far.
                val apiError = Gson().fromJson(body, ApiErrorResponse::class.java) as ApiError
                val message = apiError.message ?: ""
                lastError = when (apiError.code) {
                    BearerTokenError.INVALID_TOKEN, BearerTokenError.INVALID_REGISTER_BY_MEDIA_ID,
                    BearerTokenError.INVALID_ROLE ->
                        BearerTokenInvalidException(message)
                    BearerTokenError.EXPIRED_TOKEN ->
                        BearerTokenExpiredException(message)
                    BearerTokenError.DEVICE_NOT_IN_LIST ->
                        BearerTokenNotInListException(message)
                    else ->
                        lastError
                }
            } catch (parseBodyError: Exception) {
                Logger.e(TAG, "Refresh access token parser error body occur exception.", parseBodyError)

                // The original refresh error is wrapped here, not the parse error.
                FirebaseCrashlytics.getInstance().recordException(RefreshTokenParseBodyException(error))
            }
        }

        // Clearing the flag releases waiting email getters and lets isActive pass once the
        // countdown allows.
        isRefreshing = false
    }

    private companion object {

        const val ACCOUNT_REFRESH_TIMESTAMP_KEY = "timestamp_milliseconds_refresh_access_token"

        /**
         * That is 60,000 ms, the minimum gap between exchange attempts.
         */
        const val COUNTDOWN_MILLIS = 60 * 1000L

        /**
         * Server error codes from the response body, mapped to bearer-token exceptions in
         * onRefreshFailed.
         */
        object BearerTokenError {
            const val INVALID_TOKEN = 1016
            const val INVALID_REGISTER_BY_MEDIA_ID = 1017
            const val EXPIRED_TOKEN = 1039
            const val INVALID_ROLE = 1040
            const val DEVICE_NOT_IN_LIST = 1041
        }

        // has 20 hours lower limit for refresh the access token.
        private const val TOKEN_REFRESH_LOWER_LIMIT = 20 * 60 * 60 * 1000L
    }

    /**
     * Wraps refresh failures so that crash reports record them under a distinct type.
     */
    class RefreshTokenException(cause: Throwable) : RuntimeException(cause)

    class RefreshTokenParseBodyException(cause: Throwable) : RuntimeException(cause)
}
