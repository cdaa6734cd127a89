package app.request

import app.platform.AccountInfo
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AccessTokenInterceptor(private val accessTokenProvider: AccountInfo) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()

        // If the original request contains the authentication token,
        // skip to add the authentication token
        if (original.header("Authorization")?.isNotEmpty() == true) {
            // Only a non-empty value counts. An empty Authorization header is overwritten below.
            return chain.proceed(original)
        }

        // Otherwise, add the provider's value as the authentication token
        return chain.proceed(original.newBuilder().header(
            "Authorization", accessTokenProvider.email.orEmpty()
        ).build())
    }

}
