/*
 * Turns ad load and click callbacks into content-tracking events. Each handler reads the ad
 * state's information and pulls a "ClickThrough" value out of its JSON text. It then sends an
 * event tagged with this tracker's ad type and drama id. Subclasses fix the concrete state type.
 */
package ad.tracking

import ad.state.AdEventListener
import ad.state.AdState.NativeAdState
import app.tracking3.ContentEvent
import com.welsavo.app.brivetec.App
import app.logging.Logger
import org.json.JSONObject

abstract class BaseAdTracker<R : NativeAdState>(
    private val adType: String,
    private val dramaId: String = ""
) : AdEventListener<R> {

    /**
     * The "impression" event is sent on load; onImpression below sends nothing.
     */
    override fun onLoaded(response: R) {
        val adInfo = response.getInformation()
        // colIndex is null when there is no information or no text.
        val colIndex = adInfo?.text?.let { parseClickThrough(it) }
        App.eventTracker().create(ContentEvent::class.java)
            .edit {
                it.apply {
                    setAction("impression")
                    setAdType(this@BaseAdTracker.adType)
                    setColIndex(colIndex)
                    setDramaId(this@BaseAdTracker.dramaId)
                    setLineId(adInfo?.lineId)
                    setApi("tracking")
                }
            }
            .send(2)
    }

    override fun onImpression(response: R) {
    }

    override fun onClicked(response: R) {
        val adInfo = response.getInformation()
        val colIndex = adInfo?.text?.let { parseClickThrough(it) }
        App.eventTracker().create(ContentEvent::class.java)
            .edit {
                it.apply {
                    setAction("click")
                    setAdType(this@BaseAdTracker.adType)
                    setColIndex(colIndex)
                    setDramaId(this@BaseAdTracker.dramaId)
                    setLineId(adInfo?.lineId)
                    setApi("tracking")
                }
            }
            .send(2)
    }

    /**
     * Reads the "ClickThrough" field of the JSON body. A missing key does not produce null; only
     * malformed JSON does, after it has been logged.
     */
    private fun parseClickThrough(body: String): String? {
        return try {
            JSONObject(body).optString("ClickThrough")
        } catch (e: Exception) {
            Logger.error(javaClass.simpleName, " ***廣告*** 處理客製化參數發生錯誤", e)
            null
        }
    }

    companion object
}
