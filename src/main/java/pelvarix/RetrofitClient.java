/*
 * Keeps one process-wide client that issues GET and POST requests to absolute URLs through
 * Retrofit and OkHttp. getInstance reuses the cached instance until it is called with a different
 * base URL, then builds a new one. Each request rebuilds Retrofit with a base URL made of only the
 * target's scheme and host, and passes the full URL through @Url. Server certificates must pass
 * the platform trust store and a validity-date check on the first certificate. Hostnames are
 * checked by the platform default verifier.
 */
package pelvarix;

import android.net.Uri;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public final class RetrofitClient {
    /**
     * Static, and holds the most recently built client.
     */
    public static RetrofitClient instance;
    public Retrofit.Builder retrofitBuilder;
    /**
     * Static, so each constructor call overwrites the value that getInstance compares against.
     */
    public static String baseUrl;
    public HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String host, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
        }
    };

    public RetrofitClient(String baseUrl) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        RetrofitClient.baseUrl = baseUrl;
        retrofitBuilder = new Retrofit.Builder();

        // headers
        GzipRequestInterceptor gzipRequestInterceptor = new GzipRequestInterceptor(baseUrl);
        AdCookieJar cookieJar = new AdCookieJar();

        retrofitBuilder.g(createClient(gzipRequestInterceptor, false, cookieJar));
    }


    public static RetrofitClient getInstance(String baseUrl) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        Logger.i("RetrofitClient", "instance is null ? " + (instance == null));

        if (instance == null
                || (RetrofitClient.baseUrl != null
                && !RetrofitClient.baseUrl.equals(baseUrl))) {

            Logger.i("RetrofitClient", "create a new instance");

            instance = new RetrofitClient(baseUrl);
        }
        return instance;
    }


    /**
     * Casts the first entry to X509TrustManager, so an empty array or a different type throws.
     * Server chains must pass both the date check on the first certificate and the delegate's own
     * check.
     */
    public final TrustManager[] wrapTrustManagers(TrustManager[] trustManagers) {
        final X509TrustManager delegate = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        try {
                            if (chain != null && chain.length > 0) {
                                // checkValidity throws CertificateExpiredException or
                                // CertificateNotYetValidException. Both are CertificateExceptions,
                                // so they are logged and rethrown below, like the delegate's
                                // failures.
                                chain[0].checkValidity();
                            }
                            delegate.checkServerTrusted(chain, authType);
                        } catch (CertificateException e) {
                            Logger.e("checkServerTrusted", e.toString());
                            throw e;
                        }
                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                        try {
                            if (chain != null && chain.length > 0) {
                                chain[0].checkValidity();
                            } else {
                                delegate.checkClientTrusted(chain, authType);
                            }
                        } catch (CertificateException e) {
                            Logger.e("checkClientTrusted", e.toString());
                        }
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return delegate.getAcceptedIssuers();
                    }
                }
        };
    }

    /**
     * Blocking, because execute runs on the calling thread, so on Android this must not run on the
     * main thread. Returns null when the builder is null or any exception occurs. An HTTP error
     * status still returns a Response.
     */
    public Response<ResponseBody> getResponse2(String url) {
        try {
            if (retrofitBuilder != null) {
                // The builder is mutable and shared, so each call overwrites its base URL before
                // building.
                Retrofit retrofit = retrofitBuilder.baseUrl(buildBaseUrl(url)).build();
                return retrofit.create(ApiService.class).get(url).execute();
            }
        } catch (Exception e) {
            Logger.i("RetrofitClient", "Response<ResponseBody> getResponse(String url) fail");
            return null;
        }
        return null;
    }

    public interface ApiService {
        @GET
        Call<ResponseBody> get(@Url String url);

        @POST
        Call<ResponseBody> post(@Url String url, @Body RequestBody body);
    }

    public final OkHttpClient createClient(final Interceptor interceptor,
                                           boolean isFollowRedirect,
                                           CookieJar cookieJar) throws NoSuchAlgorithmException,
            KeyStoreException, KeyManagementException {

        Logger.d("RetrofitClient", "getDefaultClient(isFollowRedirect:" + isFollowRedirect + ") invoked!!");
        // Passing a null KeyStore to init loads the platform's default CA certificates.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        TrustManager[] wrapTrustManagers = wrapTrustManagers(trustManagers);

        // wrapTrustManagers returns exactly one X509TrustManager, so this check passes whenever
        // wrapping succeeds.
        if (wrapTrustManagers.length != 1 || !(wrapTrustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:"
                    + Arrays.toString(wrapTrustManagers));
        }

        // OkHttp needs the trust manager that backs the socket factory, so the wrapped one is
        // passed here, not the raw default.
        X509TrustManager trustManager = (X509TrustManager) wrapTrustManagers[0];

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, wrapTrustManagers, null);
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        // Each call builds a separate client from the given interceptor, the wrapped trust setup,
        // the cookie jar and the hostname verifier.
        return new OkHttpClient.Builder()
                .a(interceptor)
                .g(isFollowRedirect)
                .sslSocketFactory(sslSocketFactory, trustManager)
                .cookieJar(cookieJar)
                .e(3000, TimeUnit.MILLISECONDS)
                .hostnameVerifier(hostnameVerifier)
                .N(3000, TimeUnit.MILLISECONDS).build();
    }

    public final String buildBaseUrl(String url) {
        if (url == null) {
            return "";
        }
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost();
    }

    /**
     * enqueue delivers success or failure on Retrofit's callback executor, which is the main
     * thread on Android. Exceptions while building the call reach callback.onFailure with a null
     * Call, so the callback must accept a null first argument.
     */
    public void getResponseAsync(String url, Callback<ResponseBody> callback) {
        try {
            if (retrofitBuilder != null) {
                Retrofit retrofit = retrofitBuilder.baseUrl(buildBaseUrl(url)).build();
                // If no builder exists, the callback is never invoked.
                retrofit.create(ApiService.class).get(url).enqueue(callback);
            }
        } catch (Exception e) {
            Logger.i("RetrofitClient", "getResponse(String url, Callback<ResponseBody> callback) fail");
            if (callback != null) {
                callback.onFailure(null, e);
            }
        }
    }

    public void postResponseAsync(String url, String body, Callback<ResponseBody> callback) {
        try {
            if (retrofitBuilder != null) {
                // The body string is sent as is, with the application/json type, and is not
                // checked as JSON.
                RequestBody requestBody = RequestBody.create(MediaType.g("application/json"), body);
                Retrofit retrofit = retrofitBuilder.baseUrl(buildBaseUrl(url)).build();
                retrofit.create(ApiService.class).post(url, requestBody).enqueue(callback);
            }
        } catch (Exception e) {
            Logger.i("RetrofitClient", "getResponse(String url, String body, Callback<ResponseBody> callback)");
            if (callback != null) {
                callback.onFailure(null, e);
            }
        }
    }
}
