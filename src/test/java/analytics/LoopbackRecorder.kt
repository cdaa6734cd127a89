package analytics

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A server on loopback for the upload tests: it keeps every request it gets and answers each with
 * [status] and the body [answer] gives for its path.
 */
class LoopbackRecorder(
    private val status: Int = 200,
    private val answer: (path: String) -> String = { "{}" }
) : Closeable {

    class Request(val method: String, val path: String, val headers: Map<String, String>, val body: String)

    private val requests = LinkedBlockingQueue<Request>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            exchange.use {
                requests.add(
                    Request(
                        it.requestMethod,
                        it.requestURI.path,
                        it.requestHeaders.mapValues { (_, v) -> v.joinToString(",") },
                        it.requestBody.readBytes().toString(Charsets.UTF_8)
                    )
                )
                val bytes = answer(it.requestURI.path).toByteArray()
                it.sendResponseHeaders(status, bytes.size.toLong())
                it.responseBody.write(bytes)
            }
        }
        start()
    }

    fun url(path: String): String = "http://127.0.0.1:${server.address.port}$path"

    fun next(seconds: Long = 10): Request =
        requests.poll(seconds, TimeUnit.SECONDS) ?: throw AssertionError("no request reached the server")

    fun count(): Int = requests.size

    override fun close() {
        server.stop(0)
    }
}
