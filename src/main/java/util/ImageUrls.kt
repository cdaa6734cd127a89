package util

/**
 * Image addresses as the app requests them.
 */
object ImageUrls {

    /**
     * The address of an image in the named variant. The tree gives no scheme for variant addresses,
     * so the address the server gave is used as it is.
     */
    @JvmStatic
    fun buildUrl(url: String?, variant: String): String? = url
}
