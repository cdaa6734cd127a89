/*
 * Pairs a pixel event name with the Bundle of parameters sent with it.
 */
package tracking.facebook

import android.os.Bundle

data class FacebookPixelEventData(val eventName: String, val bundle: Bundle)
