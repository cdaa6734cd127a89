package app.platform

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The environment the API clients run in: the account whose token the interceptors attach, and
 * the server the clients call.
 *
 * [apiServer] is the app's setting that names that server. When it is set, every request of a
 * client built by OkHttpClientFactory goes to it in place of the host written in the client's
 * code (a run or test on this machine points it at the loopback backend); when it is null the
 * clients call the hosts their code names.
 */
open class EnvInfoProvider(private val account: () -> AccountInfo) : AccountInfo {

    // The account is looked up on each use, when a request is made
    override fun isActive(): Boolean = account().isActive()

    override val displayName: String?
        get() = account().displayName

    override val email: String?
        get() = account().email

    override fun isVerified(): Boolean = account().isVerified()

    open val apiServer: HttpUrl?
        get() = server

    companion object {
        /**
         * Read at start from the system property "brivetec.apiServer" (e.g.
         * `-Dbrivetec.apiServer=http://127.0.0.1:8080/`); a run or test may set it before the
         * clients are built.
         */
        @Volatile
        var server: HttpUrl? = System.getProperty("brivetec.apiServer")?.toHttpUrlOrNull()

        /**
         * The API key the analytics client (app.analytics.Ampli) reports with; the tree names none.
         * Read at start from the system property "brivetec.analyticsApiKey"; with none set the
         * client is not made and events are not tracked.
         */
        @Volatile
        var analyticsApiKey: String? = System.getProperty("brivetec.analyticsApiKey")

        /**
         * The deployment key app.tracking2.AmplitudeFeatureFlagProvider fetches the member's flag
         * variants with, from [server]; the tree names none. Read at start from the system property
         * "brivetec.experimentDeploymentKey"; with none set every flag is off.
         */
        @Volatile
        var experimentDeploymentKey: String? = System.getProperty("brivetec.experimentDeploymentKey")

        /**
         * The action log (app.actionlog.ActionLogUploader): the API key its token is requested
         * with, the paths on [server] of its token and upload endpoints, and the schema its records'
         * context names; the tree names none of them. Read at start from the system properties
         * "brivetec.actionLogApiKey", "brivetec.actionLogTokenPath", "brivetec.actionLogTargetPath"
         * and "brivetec.actionLogSchema"; App registers the action log only when all of them and
         * [server] are set.
         */
        @Volatile
        var actionLogApiKey: String? = System.getProperty("brivetec.actionLogApiKey")

        @Volatile
        var actionLogTokenPath: String? = System.getProperty("brivetec.actionLogTokenPath")

        @Volatile
        var actionLogTargetPath: String? = System.getProperty("brivetec.actionLogTargetPath")

        @Volatile
        var actionLogSchema: String? = System.getProperty("brivetec.actionLogSchema")

        /**
         * The operation log (analytics.HttpEventTracker): the path on [server] its events are
         * posted to, and the log version ("log_ver_id") analytics2.LogEventFactory writes in each;
         * the tree names neither. Read at start from the system properties
         * "brivetec.operationLogTargetPath" and "brivetec.operationLogVersion"; App registers the
         * operation log only when both and [server] are set.
         */
        @Volatile
        var operationLogTargetPath: String? = System.getProperty("brivetec.operationLogTargetPath")

        @Volatile
        var operationLogVersion: String? = System.getProperty("brivetec.operationLogVersion")

        /**
         * Parse (com.parse.Parse, the SDK of receiver.ChocoParsePushBroadcastReceiver, which tracks
         * the pushes opened through it): the application id and client key it starts with (this
         * SDK sends the client key with every request) and the path on [server] of its API; the
         * tree names none of them. Read at start from the system properties
         * "brivetec.parseApplicationId", "brivetec.parseClientKey" and "brivetec.parseServerPath";
         * App starts Parse only when all of them and [server] are set.
         */
        @Volatile
        var parseApplicationId: String? = System.getProperty("brivetec.parseApplicationId")

        @Volatile
        var parseClientKey: String? = System.getProperty("brivetec.parseClientKey")

        @Volatile
        var parseServerPath: String? = System.getProperty("brivetec.parseServerPath")
    }
}
