/*
 * Builds OkHttp clients through one pipeline: createBuilder sets the connect timeout and the
 * interceptor chain, applyCertificatePinning installs a TLS trust manager, and some variants add a
 * disk cache through addCache. The trust manager comes from certificates bundled under
 * assets/certificates when pinning is requested and a Context is given, and otherwise from the
 * platform's default store. Disk caches are looked up in the shared caches map, which initCaches
 * fills; a cached client built before initCaches runs gets a fresh Cache instead. Most public
 * factories differ only in which of these steps they combine.
 */
package app.network

import android.content.Context
import app.cache.CacheSource
import app.cache.FileCacheSource
import app.network.interceptor.ServerTimeDiffInterceptor
import app.platform.EnvInfoProvider
import java.io.File
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient

@Suppress("unused")
class OkHttpClientFactory {

    companion object Factory {
        /**
         * Keyed by cache folder name; stays empty until initCaches runs, and addCache only reads
         * it.
         */
        private val caches: MutableMap<String, CacheSource> = mutableMapOf()

        /**
         * Builds an in-memory key store holding every certificate from every file under
         * assets/certificates, where one file may hold several certificates. A file with none
         * makes require throw IllegalArgumentException, which applyCertificatePinning catches
         * before falling back to the default trust store. If the asset folder lists nothing, the
         * returned store is empty.
         */
        private fun loadCertificates(context: Context): KeyStore {
            val trustedCerts = KeyStore.getInstance(KeyStore.getDefaultType())!!

            // Loading with a null stream creates an empty store, which must happen before
            // setCertificateEntry can be called.
            trustedCerts.load(null, null)
            // Entry aliases are numbered across all bundled certificate files
            var alias = 0
            context.assets.list("certificates")?.forEachIndexed { _, certificateName ->

                val certificates = context.assets.open("certificates/$certificateName").use { certificateInputStream ->
                    CertificateFactory.getInstance("X.509").generateCertificates(certificateInputStream)
                }
                certificates
                    .run {
                        require(isNotEmpty()) { "expected non-empty set of trusted certificates" }
                        // For example, a file with two certificates followed by a file with one
                        // gives the aliases "0", "1" and "2".
                        forEach { certificate ->
                            trustedCerts.setCertificateEntry(alias.toString(), certificate)
                            alias++
                        }
                    }
            }
            return trustedCerts
        }

        /**
         * Returns a trust manager that accepts only server chains anchored in the given key store,
         * in place of the system roots.
         */
        private fun createTrustManager(keyStore: KeyStore): X509TrustManager {
            val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            keyManagerFactory.init(keyStore, null)

            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)
            val trustManagers = trustManagerFactory.trustManagers

            // Exactly one X509TrustManager is expected; any other result throws
            // IllegalStateException, which the caller catches.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + trustManagers.contentToString())
            }
            return trustManagers[0] as X509TrustManager
        }

        @Throws(GeneralSecurityException::class)
        private fun defaultTrustManager(): X509TrustManager {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + trustManagers.contentToString())
            }
            return trustManagers[0] as X509TrustManager
        }

        /**
         * Registers three file-backed cache sources of 5 * 1024 * 1024 = 5,242,880 bytes each
         * under fixed names; calling it again replaces the earlier entries.
         */
        fun initCaches(context: Context) {
            val cacheDir = context.cacheDir
            caches["responses_normal"] = FileCacheSource(cacheDir, "responses_normal", 5 * 1024 * 1024L)
            caches["responses_keywords"] = FileCacheSource(cacheDir, "responses_keywords", 5 * 1024 * 1024L)
            caches["responses_static"] = FileCacheSource(cacheDir, "responses_static", 5 * 1024 * 1024L)
        }

        /**
         * Prefers the Cache from the registered source; when no source is registered or get()
         * returns null, it creates a Cache in cacheDir/folderName. cacheSize only applies to that
         * fallback, so before initCaches a keywords client gets a new 5 MiB Cache in
         * cacheDir/responses_keywords.
         */
        private fun addCache(context: Context, builder: OkHttpClient.Builder, folderName: String, cacheSize: Long) {
            val cacheSource = caches[folderName]

            var cache: Cache? = null
            if (cacheSource != null) {
                cache = cacheSource.get()
            }

            if (cache == null) {
                cache = Cache(File(context.cacheDir, folderName), cacheSize)
            }

            if (cache != null) {
                builder.cache(cache)
            }
        }

        /**
         * Chooses a trust manager in order: bundled certificates, then the system default. If TLS
         * is unavailable or both choices fail, the builder is left untouched and OkHttp keeps its
         * own TLS defaults.
         */
        private fun applyCertificatePinning(context: Context?, shouldCertificatePinning: Boolean, builder: OkHttpClient.Builder) {
            val sslContext: SSLContext = try {
                SSLContext.getInstance("TLS")
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                return
            }

            var trustManager: X509TrustManager?
            trustManager = null

            // Trust the certificates bundled in the app's assets
            if (context != null && shouldCertificatePinning) {
                try {
                    // Any exception while loading or wrapping the bundled certificates is only
                    // printed, so the code falls through to the default store below.
                    val trustedCerts = loadCertificates(context)
                    trustManager = createTrustManager(trustedCerts)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Fall back to the system default trust store
            if (trustManager == null) {
                try {
                    trustManager = defaultTrustManager()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Apply the chosen trust manager
            try {
                if (trustManager != null) {
                    // No key managers means no client certificate is offered, and a null
                    // SecureRandom selects the default one.
                    sslContext.init(null, arrayOf<TrustManager>(trustManager!!), null)
                    val socketFactory = sslContext.socketFactory
                    // The same trust manager goes to the builder as to the socket factory, so
                    // OkHttp checks certificate chains against the same roots the handshake uses.
                    builder.sslSocketFactory(socketFactory, trustManager!!)
                }
            } catch (generalSecurityException: GeneralSecurityException) {
                generalSecurityException.printStackTrace()
            }
        }

        /**
         * Only the connect timeout is set; the read and write timeouts keep OkHttp's defaults.
         * Application interceptors run with toApiServer first and the caller's list after it, and
         * network interceptors run with the caller's list first and ServerTimeDiffInterceptor
         * last.
         */
        fun createBuilder(shouldLogBody: Boolean, interceptors: List<Interceptor>? = null,
                          networkInterceptors: List<Interceptor>? = null, context: Context? = null): OkHttpClient.Builder {
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(16, TimeUnit.SECONDS) // 16-second timeout
            // Being first, it rewrites the URL before any caller interceptor runs, so those
            // interceptors see the rewritten URL and the X-Forwarded-Host header.
            builder.addInterceptor(::toApiServer)
            interceptors?.forEach { builder.addInterceptor(it) }
            networkInterceptors?.forEach { builder.addNetworkInterceptor(it) }
            if (context != null) {
                // Only createContextClient, both createCachedClient overloads and
                // createStaticCachedClient reach this step, since they are the only callers that
                // pass a context.
                builder.addNetworkInterceptor(ServerTimeDiffInterceptor(context))
            }
            return builder
        }

        /**
         * Behaves the same as createSimpleClient and createPlainClient: no network interceptors,
         * no cache and no server-time interceptor.
         */
        fun createClient(context: Context, shouldCertificatePinning: Boolean, interceptors: List<Interceptor>?): OkHttpClient {
            val builder = createBuilder(true, interceptors)
            applyCertificatePinning(context, shouldCertificatePinning, builder)
            return builder.build()
        }

        fun createClientNoContext(interceptors: List<Interceptor>? = null, networkInterceptors: List<Interceptor>? = null): OkHttpClient {
            val builder = createBuilder(true, interceptors, networkInterceptors)
            // With a null context the bundled certificates are never loaded, so the system default
            // trust store is always used.
            applyCertificatePinning(null, false, builder)
            return builder.build()
        }

        /**
         * Identical to newCertifiedClient; no context reaches createBuilder, so
         * ServerTimeDiffInterceptor is not added.
         */
        fun newPinnedClient(context: Context, shouldCertificatePinning: Boolean,
                            interceptors: List<Interceptor>? = null,
                            networkInterceptors: List<Interceptor>? = null): OkHttpClient {
            val builder = createBuilder(true, interceptors, networkInterceptors)
            applyCertificatePinning(context, shouldCertificatePinning, builder)
            return builder.build()
        }

        fun newCertifiedClient(context: Context, shouldCertificatePinning: Boolean,
                               interceptors: List<Interceptor>? = null,
                               networkInterceptors: List<Interceptor>? = null): OkHttpClient {
            val builder = createBuilder(true, interceptors, networkInterceptors)
            applyCertificatePinning(context, shouldCertificatePinning, builder)
            return builder.build()
        }

        fun createKeywordsCachedClient(context: Context, shouldCertificatePinning: Boolean,
                                       interceptors: List<Interceptor>? = null,
                                       networkInterceptors: List<Interceptor>? = null): OkHttpClient {
            val builder = createBuilder(true, interceptors, networkInterceptors)
            applyCertificatePinning(context, shouldCertificatePinning, builder)
            // The cache is attached after the TLS setup and applies whatever the pinning outcome
            // was.
            addCache(context, builder, "responses_keywords", 5 * 1024 * 1024L)
            return builder.build()
        }

        fun createSimpleClient(context: Context, shouldCertificatePinning: Boolean, interceptors: List<Interceptor>?): OkHttpClient {
            val builder = createBuilder(true, interceptors)
            applyCertificatePinning(context, shouldCertificatePinning, builder)
            return builder.build()
        }

        fun createContextClient(context: Context, shouldCertificatePinning: Boolean,
                                interceptors: List<Interceptor>? = null,
                                networkInterceptors: List<Interceptor>? = null): OkHttpClient {
            val builder = createBuilder(true, interceptors, networkInterceptors, context)
            applyCertificatePinning(context, shouldCertificatePinning, builder)
            return builder.build()
        }

        /**
         * Combines the context's server-time interceptor with the optional "responses_normal"
         * cache.
         */
        fun createCachedClient(context: Context, shouldCertificatePinning: Boolean, shouldCache: Boolean,
                               interceptors: List<Interceptor>? = null,
                               networkInterceptors: List<Interceptor>? = null): OkHttpClient {
            val builder = createBuilder(true, interceptors, networkInterceptors, context)
            applyCertificatePinning(context, shouldCertificatePinning, builder)
            if (shouldCache) {
                addCache(context, builder, "responses_normal", 5 * 1024 * 1024L)
            }
            return builder.build()
        }

        fun createPlainClient(context: Context, enableCertificatePinning: Boolean, interceptors: List<Interceptor>?): OkHttpClient {
            val builder = createBuilder(true, interceptors)
            applyCertificatePinning(context, enableCertificatePinning, builder)
            return builder.build()
        }

        fun createStaticCachedClient(context: Context, enableCertificatePinning: Boolean,
                                     interceptors: List<Interceptor>?, cacheInterceptors: List<Interceptor>?): OkHttpClient {
            // cacheInterceptors are registered as network interceptors, so OkHttp does not call
            // them for responses served straight from the cache.
            val builder = createBuilder(true, interceptors, cacheInterceptors, context)
            applyCertificatePinning(context, enableCertificatePinning, builder)
            addCache(context, builder, "responses_static", 5 * 1024 * 1024L)
            return builder.build()
        }

        fun createSecureClient(context: Context, enableCertificatePinning: Boolean, enableCaching: Boolean,
                               interceptors: List<Interceptor>? = null): OkHttpClient =
            createCachedClient(context, enableCertificatePinning, enableCaching, interceptors)

        /**
         * Kotlin picks this overload whenever the third argument is not a Boolean, and it always
         * enables the normal cache.
         */
        fun createCachedClient(context: Context, enableCertificatePinning: Boolean,
                               interceptors: List<Interceptor>? = null): OkHttpClient =
            createCachedClient(context, enableCertificatePinning, true, interceptors)

        fun createBasicClient(interceptors: List<Interceptor>? = null): OkHttpClient =
            createClientNoContext(interceptors)

        fun createAuthClient(context: Context, enableCertificatePinning: Boolean,
                             interceptors: List<Interceptor>? = null): OkHttpClient =
            createContextClient(context, enableCertificatePinning, interceptors)

        fun createKeywordClient(context: Context, enableCertificatePinning: Boolean,
                                interceptors: List<Interceptor>? = null): OkHttpClient =
            createKeywordsCachedClient(context, enableCertificatePinning, interceptors)

        /**
         * Sends the request to the server EnvInfoProvider names, when one is set; the host the
         * client's code names goes along in X-Forwarded-Host.
         */
        private fun toApiServer(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            // With no server configured, the request passes through unchanged and gets no
            // X-Forwarded-Host header.
            val server = EnvInfoProvider.server ?: return chain.proceed(request)
            // Only the scheme, host and port are replaced; the path and query stay. For example,
            // an https request to host A with path /v1/items and a server of http, B and 8080 goes
            // to http on B:8080 with /v1/items, carrying X-Forwarded-Host: A. A port outside 1 to
            // 65535 makes port() throw IllegalArgumentException.
            val url = request.url.newBuilder()
                .scheme(server.scheme)
                .host(server.host)
                .port(server.port)
                .build()
            return chain.proceed(
                request.newBuilder().url(url).header("X-Forwarded-Host", request.url.host).build()
            )
        }
    }
}
