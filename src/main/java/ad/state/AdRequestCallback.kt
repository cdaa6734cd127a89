/*
 * Lifecycle callbacks for one ad request, each given the request params: load start, success,
 * failure or cancel, plus show, play, impression and click events. Failures carry an AdException.
 */
package ad.state

import com.welsavo.ad.AdException

interface AdRequestCallback<Params, Response> {

    fun onLoadStart(params: Params)

    fun onLoadSuccess(params: Params, response: Response)

    fun onLoadFailed(params: Params, error: AdException)

    fun onLoadCancelled(params: Params)

    fun onShowSuccess(params: Params, response: Response)

    fun onShowFailed(params: Params, error: AdException)

    fun onPlayFailed(params: Params, error: AdException)

    fun onImpression(params: Params, response: Response)

    fun onClick(params: Params, response: Response)
}
