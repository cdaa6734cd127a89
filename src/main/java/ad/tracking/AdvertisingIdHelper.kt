/*
 * Gets the Google Play advertising ID and caches the most recent value in a file under the app's
 * files directory. fetchAdId runs the blocking AdvertisingIdClient lookup, swaps a blank ID for
 * EMPTY_UUID_STRING, writes the result to the file and then emits it. getSavedAdId reads that file
 * synchronously. It returns the same fallback when the file is missing or its text is blank, so
 * readers and fetchers agree on one placeholder.
 */
package ad.tracking

import app.logging.Logger
import io.reactivex.rxjava3.core.Single
import android.content.Context
import app.support.isNotBlankText
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.io.File
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Google Play Advertising Id 책임지는 객체.
 */
class AdvertisingIdHelper {

    /**
     * Companion of [AdvertisingIdHelper].
     */
    companion object {

        private val TAG = AdvertisingIdHelper::class.java.simpleName

        /**
         * Returned instead of a real ID when nothing usable is stored or the API gives a blank ID.
         * saveAdId then writes it to the file like any other value.
         */
        private const val EMPTY_UUID_STRING = "00000000-0000-0000-0000-000000000000"

        private const val ADVERTISING_ID_FILE_NAME = "advertisingId"

        /**
         * Gets saved advertising id from local storage.
         *
         * @param context  context 이 필요하다.
         */
        fun getSavedAdId(context: Context): String {
            // The file is in the app-private files directory. If it exists but cannot be read,
            // readText throws.
            val advertisingIdFile = File(context.filesDir, ADVERTISING_ID_FILE_NAME)

            return if (advertisingIdFile.exists()) {
                val adId = advertisingIdFile.readText()

                if (adId.isNotBlankText()) {
                    adId
                } else {
                    EMPTY_UUID_STRING
                }
            } else {
                EMPTY_UUID_STRING
            }
        }

        /**
         * API 로 부터 Advertising Id 를 얻어온다.
         *
         * @param context  context 가 필요함.
         */
        fun fetchAdId(context: Context): Single<String> {
            // fromCallable holds back the blocking Play services call until subscription.
            // subscribeOn moves the whole chain, including the file write in map, onto the io
            // scheduler. If the lookup fails, the Single ends with onError and the file keeps its
            // old content.
            return Single
                .fromCallable {
                    fetchAdvertisingInfo(context)
                }
                .flatMap { toAdId(it) }
                .map {
                    // The value written is also the value emitted, so a later getSavedAdId returns
                    // this same string.
                    saveAdId(context, it)
                }
                .subscribeOn(Schedulers.io())
        }

        private fun fetchAdvertisingInfo(context: Context): AdvertisingIdClient.Info {
            return AdvertisingIdClient.getAdvertisingIdInfo(context)
        }

        private fun toAdId(info: AdvertisingIdClient.Info): Single<String> {
            return if (info.id.isNotBlankText()) {
                // This branch runs only after isNotBlankText has accepted info.id.
                Single.just(info.id!!)
            } else {
                Single.just(EMPTY_UUID_STRING)
            }
        }

        /**
         * AdId 를 저장한다.
         */
        private fun saveAdId(context: Context, adId: String): String {
            Logger.d(TAG, "AdId : [$adId]")

            val advertisingIdFile = File(context.filesDir, ADVERTISING_ID_FILE_NAME)
            // writeText replaces the whole file, so only the latest ID is kept.
            advertisingIdFile.writeText(adId)
            return adId
        }

    }

}
