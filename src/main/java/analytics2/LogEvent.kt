/*
 * Holds one analytics log record whose private fields Gson writes under the snake_case keys named
 * in @SerializedName; @Expose matters only when Gson is built with
 * excludeFieldsWithoutExposeAnnotation. Fields are filled only through the setters, and clone
 * copies every field into a fresh instance. setOperationMeta ties three fields together: it stores
 * the meta object and rewrites event and operation from it, so whichever of these setters runs
 * last decides those two values.
 */
package analytics2

import app.tracking3.Copyable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Log Event Model
 *
 */
open class LogEvent<OperationMetaModel : OperationMeta> : Copyable {

    @Expose
    @SerializedName(value = "log_ver_id")
    private var logVersion: String? = null

    @Expose
    @SerializedName(value = "os_version")
    private var osVersion: String? = null

    @Expose
    @SerializedName(value = "app_id")
    private var appId: String? = null

    @Expose
    @SerializedName(value = "app_ver_id")
    private var appVersion: String? = null

    @Expose
    @SerializedName(value = "installation_id")
    private var installationId: String? = null

    @Expose
    @SerializedName(value = "session_id")
    private var sessionId: String? = null

    @Expose
    @SerializedName(value = "chocomember_id")
    private var memberId: String? = null

    @Expose
    @SerializedName(value = "subscribe_status")
    private var subscribeStatus: String? = null

    /**
     * Serialized as a JSON object; clone hands the same map instance to the copy rather than
     * copying its entries.
     */
    @Expose
    @SerializedName(value = "ab_group_type")
    private var abGroups: Map<String, String>? = null

    @Expose
    @SerializedName(value = "page_id")
    private var pageId: String? = null

    @Expose
    @SerializedName(value = "timestamp")
    private var timestamp: Long? = null

    @Expose
    @SerializedName(value = "api")
    private var api: String? = null

    @Expose
    @SerializedName(value = "event")
    private var event: String? = null

    @Expose
    @SerializedName(value = "op")
    private var operation: String? = null

    /**
     * Set only through setOperationMeta, which also overwrites event and operation so they match
     * this object.
     */
    @Expose
    @SerializedName(value = "op_meta")
    private var operationMeta: OperationMetaModel? = null

    /**
     * The only field with a non-null default, so it is serialized even if setOs is never called;
     * Gson by default omits the null fields.
     */
    @Expose
    @SerializedName(value = "os")
    private var os: String? = "Android"

    /**
     * Each field is assigned to a new LogEvent, so the copy's scalar values are independent, but
     * abGroups and operationMeta are shared by reference with this instance.
     */
    override fun clone(): LogEvent<OperationMetaModel> {
        return LogEvent<OperationMetaModel>().also {
            it.logVersion = logVersion
            it.os = os
            it.osVersion = osVersion
            it.appId = appId
            it.appVersion = appVersion
            it.sessionId = sessionId
            it.installationId = installationId
            it.memberId = memberId
            it.subscribeStatus = subscribeStatus
            it.abGroups = abGroups
            it.pageId = pageId
            it.timestamp = timestamp
            it.api = api
            it.event = event
            it.operation = operation
            // Runs after event and operation were copied and overwrites them. The clone therefore
            // takes both from operationMeta, or nulls them when operationMeta is null, instead of
            // keeping this instance's own values.
            it.setOperationMeta(operationMeta)
        }
    }

    fun setAbGroups(abGroups: Map<String, String>?) {
        this.abGroups = abGroups
    }

    fun setApi(api: String?) {
        this.api = api
    }

    fun setAppId(appId: String?) {
        this.appId = appId
    }

    fun setAppVersion(appVersion: String?) {
        this.appVersion = appVersion
    }

    fun setEvent(event: String?) {
        this.event = event
    }

    fun setInstallationId(installationId: String?) {
        this.installationId = installationId
    }

    fun setLogVersion(logVersion: String?) {
        this.logVersion = logVersion
    }

    fun setOperation(operation: String?) {
        this.operation = operation
    }

    /**
     * With a meta whose operation is "click" and event "play", both fields become those strings.
     * Passing null clears both, so a caller wanting explicit values must call setEvent and
     * setOperation after this.
     */
    fun setOperationMeta(operationMeta: OperationMetaModel?) {
        if (operationMeta == null) {
            event = null
            operation = null
        } else {
            event = operationMeta.event
            operation = operationMeta.operation
        }
        this.operationMeta = operationMeta
    }

    fun setOs(os: String?) {
        this.os = os
    }

    fun setOsVersion(osVersion: String?) {
        this.osVersion = osVersion
    }

    fun setPageId(pageId: String?) {
        this.pageId = pageId
    }

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun setSubscribeStatus(subscribeStatus: String?) {
        this.subscribeStatus = subscribeStatus
    }

    fun setTimestamp(timestamp: Long?) {
        this.timestamp = timestamp
    }

    fun setMemberId(memberId: String?) {
        this.memberId = memberId
    }

    companion object
}
