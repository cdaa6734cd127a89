/*
 * URL helpers built on OkHttp's parser: one appends query parameters to a URL, and the other
 * matches a URL's host against domain names.
 */
package app.tracking

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class UrlHelper {
    companion object {
        /**
         * Values are lambdas, evaluated only once the URL parses; an unparseable URL is returned
         * unchanged with nothing appended.
         */
        fun appendParams(url: String, vararg keyValuePairs: Pair<String, () -> String>): String {
            val builder = url.toHttpUrlOrNull()?.newBuilder() ?: return url
            keyValuePairs.forEach {
                builder.addQueryParameter(it.first, it.second())
            }
            return builder.build().toString()
        }

        // True when the host is one of the domains or a subdomain of one.
        fun matchesDomain(url: String?, vararg domains: String): Boolean {
            if (url == null) return false
            val domain = url.toHttpUrlOrNull()?.host ?: return false
            return domains.any {
                val key = if (it.startsWith(".")) it else ".$it"
                domain.endsWith(key, ignoreCase = true) || domain.equals(key.substring(1), ignoreCase = true)
            }
        }
    }
}
