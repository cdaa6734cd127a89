/*
 * Callbacks for load, show and dismiss, contravariant in Response.
 */
package ad.state

interface AdResponseListener<in Response : Any> {
    fun onLoaded2(response: Response)
    fun onShown(response: Response)
    fun onDismissed(response: Response)
}
