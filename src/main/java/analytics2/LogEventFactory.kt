/*
 * Builds LogEvent instances stamped with device, app, session, user, page and experiment values
 * read from the injected providers at the moment of creation. create uses the factory's own
 * logVersion, while createWithVersion takes one explicitly. Both call the meta lambda exactly once
 * per event.
 */
package analytics2

import app.platform.DeviceInfo
import app.platform.DeviceInfoProvider
import app.platform.ExperimentConfig
import app.platform.Identity
import app.platform.SessionInfo
import app.platform.TokenProvider
import app.platform.UserProfile
import java.util.Date

/**
 * Produce [LogEvent]
 *
 */
internal class LogEventFactory(
    private val logVersion: String,
    private val appInfoProvider: DeviceInfo,
    private val deviceInformationProvider: DeviceInfoProvider,
    private val lineTvIdProvider: Identity,
    private val screenInformationProvider: TokenProvider,
    private val sessionInformationProvider: SessionInfo,
    private val userInformationProvider: UserProfile,
    private val abGroupProvider: ExperimentConfig?
) {

    /**
     * Create a new log event
     */
    fun <OperationMetaModel : OperationMeta> create(meta: () -> OperationMetaModel): LogEvent<OperationMetaModel> {
        return createWithVersion(logVersion, meta)
    }

    /**
     * Create a new log event with specific version
     */
    fun <OperationMetaModel : OperationMeta> createWithVersion(
        logVersion: String,
        meta: () -> OperationMetaModel
    ): LogEvent<OperationMetaModel> {
        return LogEvent<OperationMetaModel>().also {
            it.setLogVersion(logVersion)
            it.setOs(deviceInformationProvider.getOs())
            it.setOsVersion(deviceInformationProvider.getOsVersion())
            it.setAppId(lineTvIdProvider.label)
            it.setAppVersion(appInfoProvider.deviceId)
            it.setInstallationId(appInfoProvider.osVersion)
            it.setSessionId(sessionInformationProvider.getSessionId())
            it.setMemberId(userInformationProvider.getName())
            it.setSubscribeStatus(userInformationProvider.getId())
            // A null ExperimentConfig gives an empty map, so ab_group_type is written as an empty
            // JSON object instead of being left out.
            it.setAbGroups(abGroupProvider?.experiments ?: emptyMap())
            it.setPageId(screenInformationProvider.getToken())
            // Milliseconds since the epoch, read when this event is built.
            it.setTimestamp(Date().time)
            it.setApi("log_tracking")
            // Invoked only after every provider has been read, once per created event.
            val operationMeta = meta()
            it.setOperationMeta(operationMeta)
            // These repeat what setOperationMeta just wrote from the same meta, so event and
            // operation end up equal to the meta's values.
            it.setOperation(operationMeta.operation)
            it.setEvent(operationMeta.event)
        }
    }

    companion object
}
