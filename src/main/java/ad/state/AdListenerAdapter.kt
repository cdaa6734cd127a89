/*
 * Gives empty bodies to the nine AdRequestCallback callbacks listed here, so a subclass or
 * anonymous object overrides only the load, show, click, play or impression events it needs.
 */
package ad.state

import com.welsavo.ad.AdException

abstract class AdListenerAdapter<Params, Response> : AdRequestCallback<Params, Response> {

    override fun onLoadStart(params: Params) = Unit

    override fun onLoadCancelled(params: Params) = Unit

    override fun onLoadSuccess(params: Params, response: Response) = Unit

    /**
     * Errors reach a subclass only if it overrides onLoadFailed, onShowFailed or onPlayFailed.
     */
    override fun onLoadFailed(params: Params, error: AdException) = Unit

    override fun onShowSuccess(params: Params, response: Response) = Unit

    override fun onShowFailed(params: Params, error: AdException) = Unit

    override fun onClick(params: Params, response: Response) = Unit

    override fun onPlayFailed(params: Params, error: AdException) = Unit

    override fun onImpression(params: Params, response: Response) = Unit
}
