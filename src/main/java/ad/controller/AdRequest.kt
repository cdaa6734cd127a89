/*
 * Bundles a request id and key with ad.state.AdRequest parameters.
 */
package ad.controller

class AdRequest(
        val requestId: String,
        val requestKey: String,
        val requestParams: ad.state.AdRequest
)
