/*
 * Turns non-2xx responses into exceptions by reading the error body and parsing it as
 * ApiErrorResponse. Its code selects a token exception type, while unknown codes, empty bodies and
 * non-JSON text become a retrofit HttpException that wraps the body. Successful responses are
 * returned untouched. For codes 1019, 1007 and 1008, isActive is called on the account provider
 * before throwing.
 */
package app.request

import app.api.model.ApiErrorResponse
import app.platform.AccountInfo
import app.network.HttpBodies
import com.welsavo.app.brivetec.network.exception.AccessTokenInvalidException
import com.welsavo.app.brivetec.network.exception.BearerTokenExpiredException
import com.welsavo.app.brivetec.network.exception.BearerTokenInvalidException
import com.welsavo.app.brivetec.network.exception.BearerTokenNotInListException
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.HttpException

class ErrorResponseInterceptor(private val accessTokenProvider: AccountInfo) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The request is always sent first, and only the response it returns is inspected.
        var response = chain.proceed(request)

        // 200 to 299
        if (!response.isSuccessful) {

            // A non-successful response without a body throws IllegalArgumentException rather than
            // an HttpException.
            val responseBody = response.body ?: throw IllegalArgumentException("Response body == null")

            responseBody.let {
                val content = HttpBodies.readResponseBody(it) ?: throw IllegalArgumentException("Response bodyString == null")
                try {
                    // The body must be JSON in the ApiErrorResponse shape. Other text throws
                    // JsonSyntaxException, which is caught below; an empty body parses to null and
                    // is wrapped the same way.
                    val apiError = Gson().fromJson(content, ApiErrorResponse::class.java)
                        ?: throw HttpException(retrofit2.Response.error<ApiErrorResponse>(it, response))
                    // For example, code 1039 with message expired yields
                    // BearerTokenExpiredException carrying "Code: 1039, msg: expired, url: [...]",
                    // with the request URL inside the brackets.
                    val errorMessage = "Code: ${apiError.code}, msg: ${apiError.message}, url: [${request.url}]"

                    when (apiError.code) {
                        1016, 1017, 1040 -> throw BearerTokenInvalidException(errorMessage)
                        1018, 1041 -> throw BearerTokenNotInListException(errorMessage)
                        1019 -> {
                            accessTokenProvider.isActive()
                            throw AccessTokenInvalidException(errorMessage)
                        }
                        1007, 1008 -> {
                            accessTokenProvider.isActive()
                            throw AccessTokenInvalidException(errorMessage)
                        }
                        1039 -> throw BearerTokenExpiredException(errorMessage)
                        else -> throw HttpException(retrofit2.Response.error<ApiErrorResponse>(it, response))
                    }
                } catch (ex: JsonSyntaxException) {
                    // retrofit2.Response.error accepts only a non-successful raw response, which
                    // always holds inside this branch.
                    throw HttpException(retrofit2.Response.error<ApiErrorResponse>(it, response))
                }
            }
        }
        return response
    }

}
