/*
 * Declares an ad that exposes its info and is shown inside a given Activity.
 */
package ad.state

import android.app.Activity

interface ActivityAd<Info : AdInfo> : AdInfoProvider<Info> {
    fun show(activity: Activity)
}
