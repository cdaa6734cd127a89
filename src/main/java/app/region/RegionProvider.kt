package app.region

import app.tracking3.IpLocation

/**
 * Holds the device's IP location for the request parameters; null until one is known.
 */
class RegionProvider private constructor() {

    @Volatile
    private var ipLocation: IpLocation? = null

    fun getIpLocation(): IpLocation? = ipLocation

    companion object {
        private val region by lazy { RegionProvider() }

        @JvmStatic
        fun getInstance(): RegionProvider = region
    }
}
