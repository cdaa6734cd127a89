package app.platform

/**
 * The device, user and session as the providers bound in Koin give them, with fixed values for
 * the tests.
 */
object TestProviders {

    val experiments = object : ExperimentConfig {
        override val experiments: Map<String, String>? = mapOf("home" to "B")
        override fun getVariant(expId: String): String? = experiments?.get(expId)
        override fun getExperimentList(): List<Pair<String, String>?>? = experiments?.toList()
    }

    val deviceInfo = object : DeviceInfo {
        override val deviceId: String? = "device-1"
        override val model: String? = "model"
        override val osVersion: String? = "15"
        override fun isTablet(): Boolean = false
        override val appVersion: String? = "1.0"
        override val lineId: String? = null
    }

    val deviceInfoProvider = object : DeviceInfoProvider {
        override fun getBrand() = "brand"
        override fun getModel() = "model"
        override fun getManufacturer() = "maker"
        override fun getProduct() = "product"
        override fun getSerialNo() = "serial"
        override fun getDevice() = "device"
        override fun getDeviceId() = "device-1"
        override fun getCarrier() = "carrier"
        override fun getOs() = "Android"
        override fun getOsVersion() = "15"
        override fun getOperatingSystem() = "Android"
        override fun getOperatingSystemVersion() = "15"
    }

    val identity = object : Identity {
        override val id: String = "tv-1"
        override val label: String = "app"
    }

    val session = object : SessionInfo {
        override fun getTimestamp(): Long? = 0L
        override fun getSessionId(): String? = "session-1"
    }

    val guest = object : UserProfile {
        override fun getId(): String? = null
        override fun getName(): String? = null
        override fun getProfileEmail(): String? = null
        override fun isVip(): Boolean = false
    }

    val screen = object : TokenProvider {
        override fun getToken(): String? = "screen-home"
    }
}
