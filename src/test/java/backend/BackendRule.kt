package backend

import app.platform.AccountInfo
import app.platform.EnvInfoProvider
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.rules.ExternalResource

/**
 * The backend replacement for one test: started on loopback with the app's server setting pointed
 * at it before the test, closed after.
 */
class BackendRule : ExternalResource() {

    private lateinit var server: BackendServer

    val data get() = server.data

    val url get() = server.url

    override fun before() {
        server = BackendServer().start()
        EnvInfoProvider.server = server.url.toHttpUrl()
    }

    override fun after() {
        EnvInfoProvider.server = null
        server.close()
    }

    companion object {
        /** The app's setting for a signed-in member whose access token the backend replacement knows. */
        val signedIn = EnvInfoProvider {
            object : AccountInfo {
                override fun isActive(): Boolean = true
                override val displayName: String? = null
                override val email: String? = "local-access-token"
                override fun isVerified(): Boolean = false
            }
        }
    }
}
