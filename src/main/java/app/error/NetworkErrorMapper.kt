/*
 * Turns any throwable into an AppError subtype by testing its runtime type in a fixed order.
 * Network and TLS failures, token and lookup exceptions, cancellation, billing and media playback
 * errors each map to one fixed error. A Retrofit HTTP failure is resolved instead by the numeric
 * code in its JSON error body, which parseErrorBody reads into an ApiErrorResponse, and the first
 * entry of that body's errors list takes precedence over its top-level fields. Empty or unparsable
 * bodies become the synthetic codes 90004 and 90005, which then go through the same code table as
 * server codes. Playback errors and unmatched throwables are also reported to Crashlytics.
 */
package app.error

import android.annotation.SuppressLint
import androidx.media3.exoplayer.ExoPlaybackException
import app.api.model.ApiErrorResponse
import app.error.AppError.*
import app.network.HttpBodies
import app.platform.ResourceProvider
import com.welsavo.app.brivetec.billing.BillingException
import com.welsavo.app.brivetec.network.exception.BearerTokenExpiredException
import com.welsavo.app.brivetec.network.exception.BearerTokenInvalidException
import com.welsavo.app.brivetec.network.exception.BearerTokenNotInListException
import com.welsavo.app.brivetec.repository.drama.DramaNotFoundException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

/**
 * Open, so a subclass can override the mapping. The same ResourceProvider is passed to every
 * AppError built here, and the class holds no other state.
 */
internal open class NetworkErrorMapper(private val provider: ResourceProvider) : ErrorInfoMapper {

    /**
     * Branches are tried top to bottom and the first matching type wins, so a case for a subclass
     * of a type already listed must go above that type's branch. The lint suppression covers the
     * whole method, so an opt-in API added anywhere in it also goes unflagged.
     */
    @SuppressLint("UnsafeOptInUsageError")
    override fun toErrorInfo(throwable: Throwable): AppError = when (throwable) {
        is ConnectException -> Error90000(provider = provider, throwable = throwable)
        is SocketTimeoutException -> Error90001(provider = provider, throwable = throwable)
        is SSLHandshakeException -> Error90002(provider = provider, throwable = throwable)
        is UnknownHostException -> Error90003(provider = provider, throwable = throwable)
        is BearerTokenInvalidException -> Error90100(provider = provider, throwable = throwable)
        is BearerTokenExpiredException -> Error90101(provider = provider, throwable = throwable)
        is BearerTokenNotInListException -> Error90102(provider = provider, throwable = throwable)
        is DramaNotFoundException -> Error90007(provider = provider, throwable = throwable)
        is CancellationException -> Error91000(provider = provider, throwable = throwable)
        is BillingException -> Error92000(provider = provider, throwable = throwable)
        is ExoPlaybackException -> {
            // DRM error codes (6000..6008) and all others are reported the same way
            when (throwable.errorCode) {
                6000,
                6001,
                6002,
                6003,
                6004,
                6005,
                6006,
                6007,
                6008,
                -> Unit
                else -> throwable.errorCodeName
            }
            // The playback exception is recorded as is, unwrapped, whatever its error code, and
            // every playback failure reaches the user as the same Error93000.
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Error93000(provider = provider, throwable = throwable)
        }
        is HttpException -> {
            // The error body is null when the exception carries no response. Whatever text
            // HttpBodies yields, including null, goes on to parseErrorBody.
            val rawBody = HttpBodies.readResponseBody(throwable.response()?.errorBody())
            val errorBody = parseErrorBody(rawBody)
            // Only the resolved body code picks the branch, and the HTTP status of the response is
            // never consulted. For example, a body {"code":1003} yields Error1003, while an empty
            // body becomes code 90004 and so ends in the 90004 branch below.
            when (errorBody.code) {
                1001 -> Error1001(provider = provider, throwable = throwable)
                1002 -> Error1002(provider = provider, throwable = throwable)
                1003 -> Error1003(provider = provider, throwable = throwable)
                1004 -> Error1004(provider = provider, throwable = throwable)
                1005 -> Error1005(provider = provider, throwable = throwable)
                1006 -> Error1006(provider = provider, throwable = throwable)
                1009 -> Error1009(provider = provider, throwable = throwable)
                1010 -> Error1010(provider = provider, throwable = throwable)
                1011 -> Error1011(provider = provider, throwable = throwable)
                1012 -> Error1012(provider = provider, throwable = throwable)
                1013 -> Error1013(provider = provider, throwable = throwable)
                1014 -> Error1014(provider = provider, throwable = throwable)
                1015 -> Error1015(provider = provider, throwable = throwable)
                1020 -> Error1020(provider = provider, throwable = throwable)
                1021 -> Error1021(provider = provider, throwable = throwable)
                1026 -> Error1026(provider = provider, throwable = throwable)
                1035 -> Error1035(provider = provider, throwable = throwable)
                1100 -> Error1100(provider = provider, throwable = throwable)
                1101 -> Error1101(provider = provider, throwable = throwable)
                1102 -> Error1102(provider = provider, throwable = throwable)
                1103 -> Error1103(provider = provider, throwable = throwable)
                1104 -> Error1104(provider = provider, throwable = throwable)
                1105 -> Error1105(provider = provider, throwable = throwable)
                1106 -> Error1106(provider = provider, throwable = throwable)
                1107 -> Error1107(provider = provider, throwable = throwable)
                1108 -> Error1108(provider = provider, throwable = throwable)

                1120 -> Error1120(provider = provider, throwable = throwable)

                4001 -> Error4001(provider = provider, throwable = throwable)
                4002 -> Error4002(provider = provider, throwable = throwable)
                4003 -> Error4003(provider = provider, throwable = throwable)
                4004 -> Error4004(provider = provider, throwable = throwable)
                4005 -> Error4005(provider = provider, throwable = throwable)
                4006 -> Error4006(provider = provider, throwable = throwable)
                4007 -> Error4007(provider = provider, throwable = throwable)
                4008 -> Error4008(provider = provider, throwable = throwable)
                4009 -> Error4009(provider = provider, throwable = throwable)
                // This branch and the 9001 to 9009 group below also pass the server's message
                // text, which the plain Error branches drop. Code 9008 is not listed, so it falls
                // through to CodedError.
                4013 -> MessageError4013(provider = provider, throwable = throwable, errorMessage = errorBody.message)
                5001 -> Error5001(provider = provider, throwable = throwable)
                5002 -> Error5002(provider = provider, throwable = throwable)
                5003 -> Error5003(provider = provider, throwable = throwable)
                5004 -> Error5004(provider = provider, throwable = throwable)
                5005 -> Error5005(provider = provider, throwable = throwable)
                5006 -> Error5006(provider = provider, throwable = throwable)
                5007 -> Error5007(provider = provider, throwable = throwable)
                9001 -> MessageError9001(provider = provider, throwable = throwable, errorMessage = errorBody.message)
                9002 -> MessageError9002(provider = provider, throwable = throwable, errorMessage = errorBody.message)
                9003 -> MessageError9003(provider = provider, throwable = throwable, errorMessage = errorBody.message)
                9004 -> MessageError9004(provider = provider, throwable = throwable, errorMessage = errorBody.message)
                9005 -> MessageError9005(provider = provider, throwable = throwable, errorMessage = errorBody.message)
                9006 -> MessageError9006(provider = provider, throwable = throwable, errorMessage = errorBody.message)
                9007 -> MessageError9007(provider = provider, throwable = throwable, errorMessage = errorBody.message)
                9009 -> MessageError9009(provider = provider, throwable = throwable, errorMessage = errorBody.message)

                10001 -> Error10001(provider = provider, throwable = throwable)
                10002 -> Error10002(provider = provider, throwable = throwable)
                10003 -> Error10003(provider = provider, throwable = throwable)
                10004 -> Error10004(provider = provider, throwable = throwable)
                10005 -> Error10005(provider = provider, throwable = throwable)
                10006 -> Error10006(provider = provider, throwable = throwable)
                10007 -> Error10007(provider = provider, throwable = throwable)
                10008 -> Error10008(provider = provider, throwable = throwable)
                10009 -> Error10009(provider = provider, throwable = throwable)
                10010 -> Error10010(provider = provider, throwable = throwable)
                10011 -> Error10011(provider = provider, throwable = throwable)
                10012 -> Error10012(provider = provider, throwable = throwable)
                10013 -> Error10013(provider = provider, throwable = throwable)
                10014 -> Error10014(provider = provider, throwable = throwable)
                10015 -> Error10015(provider = provider, throwable = throwable)
                10016 -> Error10016(provider = provider, throwable = throwable)
                10017 -> Error10017(provider = provider, throwable = throwable)
                10018 -> Error10018(provider = provider, throwable = throwable)
                10019 -> Error10019(provider = provider, throwable = throwable)
                10020 -> Error10020(provider = provider, throwable = throwable)
                10021 -> Error10021(provider = provider, throwable = throwable)
                10022 -> Error10022(provider = provider, throwable = throwable)
                10023 -> Error10023(provider = provider, throwable = throwable)
                10024 -> Error10024(provider = provider, throwable = throwable)
                // These are the codes parseErrorBody synthesizes: 90004 for an empty or JSON-null
                // body and 90005 for malformed JSON. Any code not listed, such as 1007, falls
                // through to CodedError, which keeps the parsed code, message and title.
                90004 -> Error90004(provider = provider, throwable = throwable)
                90005 -> Error90005(provider = provider, throwable = throwable)

                else -> CodedError(
                    provider = provider,
                    throwable = throwable,
                    code = errorBody.code,
                    message = errorBody.message,
                    title = errorBody.title,
                )
            }
        }

        else -> {
            // The throwable is wrapped before it is recorded, so the report's top-level type is
            // ReportedException with the original attached as its cause. The playback branch, by
            // contrast, records its exception unwrapped. The user then gets the catch-all
            // Error99999.
            FirebaseCrashlytics.getInstance().recordException(ReportedException(throwable))
            Error99999(provider = provider, throwable = throwable)
        }
    }

    /**
     * Turns the raw body text into an ApiErrorResponse and never returns null. A new Gson instance
     * is created on each call.
     */
    private fun parseErrorBody(bodyString: String?) =
        if (bodyString.isNullOrEmpty()) {
            // Null or empty text skips Gson entirely and becomes code 90004.
            ApiErrorResponse(
                code = 90004, // Error90004
            )
        } else {
            try {
                // fromJson returns null for an empty JSON document or the literal null, for
                // example a whitespace-only body, and that case also becomes 90004.
                Gson().fromJson(bodyString, ApiErrorResponse::class.java)
                    ?: ApiErrorResponse(
                        code = 90004, // Error90004
                    )
            } catch (error: JsonSyntaxException) {
                // Only JsonSyntaxException is caught, so non-JSON text such as an HTML error page
                // becomes 90005.
                ApiErrorResponse(
                    code = 90005, // Error90005
                )
            }.let {
                // When the body has an errors list with a first element, that element's code,
                // message and title replace the top-level ones. For example,
                // {"code":4000,"errors":[{"code":4013,"message":"Limit"}]} resolves to 4013 with
                // message Limit, and so to MessageError4013. Otherwise the parsed object is kept
                // unchanged.
                it.errors?.getOrNull(0)?.let { error ->
                    ApiErrorResponse(
                        code = error.code,
                        message = error.message,
                        title = error.title,
                    )
                } ?: it
            }
        }

    /**
     * Exists only to wrap reports for Crashlytics. Its message is the cause's toString().
     */
    private class ReportedException(cause: Throwable) : RuntimeException(cause)
}
