/*
 * Builds an impression-tracking URL for a video ad by appending a fixed, ordered set of query
 * parameters to domain plus path. Most parameters come straight from the arguments. The code fixes
 * some values itself (action, ad_type, source, ad_insertion_type) and reads others from the device
 * at call time (OS release, model, default language and current time). The result is returned as
 * one string, and nothing is cached between calls.
 */
package ad.state

import android.net.Uri
import android.os.Build
import app.support.formatWith
import app.support.isNotBlankText
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AdUrlBuilder {
    companion object {
        /**
         * Domain and path are joined by plain string concatenation with no separator added: a
         * domain ending in "x" and a path "y" join as "xy", so any slash must already be in one of
         * them. Any query already present in domain plus path is kept, and the new parameters
         * follow it. Several keys differ from argument names: level is sent as ad_level,
         * regionName as dist, uid2 as uid2_token, and isBts as behind_the_scenes with the text
         * true or false. The order of the appends sets the order in the query string.
         */
        fun buildUrl(
            domain: String,
            path: String,
            placement: String,
            positionId: String,
            appId: String,
            userId: String,
            adId: String,
            version: String,
            carrier: String,
            country: String,
            city: String,
            latitude: Float,
            longitude: Float,
            socialEmail: String,
            socialName: String,
            socialType: String,
            socialId: String,
            deviceId: String,
            gender: String,
            age: String,
            birthday: String,
            connection: String,
            keyword: String,
            dramaId: String,
            categoryId: Int,
            requestId: String,
            isBts: Boolean,
            uid2: String,
            instanceId: String,
            sessionId: String,
            sessionNumber: String,
            level: String,
            productType: String,
            groupId: String,
            channelId: String,
            countryCode: String,
            regionName: String,
            subscribe: String,
            lineId: String
        ): String {

            // Uri.Builder encodes each value, and empty values are still sent as empty parameters.
            // The timestamp uses the device's default zone and Locale.US digits and has no offset.
            // Float.toString can produce exponent form, so 0.0001f is sent as "1.0E-4". A
            // categoryId of 0 or less sends an empty area_id, while 12 sends "12".
            val uri = Uri.parse("$domain$path").buildUpon()
                .appendQueryParameter("birthday", birthday)
                .appendQueryParameter("social_email", socialEmail)
                .appendQueryParameter("social_name", socialName)
                .appendQueryParameter("placement", placement)
                .appendQueryParameter("position_id", positionId)
                .appendQueryParameter("app_id", appId)
                .appendQueryParameter("chocomember_id", userId)
                .appendQueryParameter("ad_id", adId)
                .appendQueryParameter(
                    "timestamp",
                    Date().formatWith(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US))
                )
                .appendQueryParameter("version", version)
                .appendQueryParameter("os", "android_${Build.VERSION.RELEASE}")
                .appendQueryParameter("action", "impression")
                .appendQueryParameter("ad_type", "video_ad")
                .appendQueryParameter("carrier", carrier)
                .appendQueryParameter("device", Build.MODEL)
                .appendQueryParameter("language", Locale.getDefault().language)
                .appendQueryParameter("country", country)
                .appendQueryParameter("city", city)
                .appendQueryParameter("latitude", latitude.toString())
                .appendQueryParameter("longitude", longitude.toString())
                .appendQueryParameter("social_type", socialType)
                .appendQueryParameter("social_id", socialId)
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("gender", gender)
                .appendQueryParameter("age", age)
                .appendQueryParameter("connection", connection)
                .appendQueryParameter("keyword", keyword)
                .appendQueryParameter("drama_id", dramaId)
                .appendQueryParameter("area_id", (if (categoryId <= 0) "" else categoryId.toString()))
                .appendQueryParameter("requestId", requestId)
                .appendQueryParameter("behind_the_scenes", isBts.toString())
                .appendQueryParameter("uid2_token", uid2)
                .appendQueryParameter("instance_id", instanceId)
                .appendQueryParameter("session_id", sessionId)
                .appendQueryParameter("session_number", sessionNumber)
                .appendQueryParameter("ad_level", level)
                .appendQueryParameter("product_type", productType)
                .appendQueryParameter("source", "VIDEO_APP")
                .appendQueryParameter("ad_insertion_type", "CSAI")
                .appendQueryParameter("channel_id", channelId)
                .appendQueryParameter("country_code", countryCode)
                .appendQueryParameter("dist", regionName)
                .appendQueryParameter("subscribe", subscribe)
                .appendQueryParameter("line_id", lineId)

            // groupId is the only optional parameter. When isNotBlankText returns false,
            // ab_testing_group_id is left out entirely rather than sent empty, unlike every other
            // argument.
            if (isNotBlankText(groupId)) {
                uri.appendQueryParameter("ab_testing_group_id", groupId)
            }

            // At this point uri is still the Builder. build() turns it into a Uri whose string
            // form is the encoded URL; for example, a space in city becomes %20.
            return uri.build().toString()
        }
    }
}
