package app.actionlog.model

data class DeviceDetails(
    val language: String?,
    val dimensionWidth: Int,
    val dimensionHeight: Int,
    val brand: String?,
    val model: String?,
    val manufacturer: String?,
    val product: String?,
    val serialno: String?,
    val device: String?,
    val id: String?
)
