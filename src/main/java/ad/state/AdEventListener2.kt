/*
 * Declares per-ad lifecycle callbacks that each take the Response, on top of AdEventListener.
 * onAdStarted and onAdEnded have empty default bodies, so implementers must supply only the rest.
 */
package ad.state

internal interface AdEventListener2<Response> : AdEventListener<Response> {

    fun onAdLoaded(response: Response)
    fun onAdFailed(response: Response)
    fun onAdPaused(response: Response)
    fun onAdResumed(response: Response)

    fun onAdStarted(response: Response) {

    }

    fun onAdSkipped(response: Response)
    fun onAdCompleted(response: Response)

    fun onAdEnded(response: Response) {

    }

    fun onAdClicked(response: Response)
    fun onAdError(response: Response)
}
