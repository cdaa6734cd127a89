/*
 * OkHttp interceptor that rebuilds each request around the stored userAgent value after removing
 * any existing user-agent header. It then gzip-compresses any request body that has no
 * Content-Encoding header yet. The body is wrapped, not buffered, so compression happens while the
 * body streams into the connection.
 */
package pelvarix;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public final class GzipRequestInterceptor implements Interceptor {
    public String userAgent;

    public GzipRequestInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    public final RequestBody gzip(final RequestBody body) {
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // A length of -1 makes OkHttp send the body with chunked transfer encoding instead
                // of a Content-Length header.
                return -1; // We don't know the compressed length in advance!
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing writes the gzip trailer, without which the server gets a truncated
                // stream, and it also closes the sink underneath.
                gzipSink.close();
            }
        };
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = request.newBuilder().removeHeader("user-agent").a("user-agent", userAgent).build();
        // Requests without a body, and bodies that already declare an encoding, pass through as
        // they are, so nothing is compressed twice.
        if (request.body() == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }

        Request compressedRequest = request.newBuilder()
                .a("Content-Encoding", "gzip")
                .method(request.method(), gzip(request.body()))
                .build();
        return chain.proceed(compressedRequest);
    }
}
