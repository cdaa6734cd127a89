/*
 * Asks an injected KeywordSource for keyword text tied to the current advertising ID and caches
 * the response in a file under the app's files directory. getKeywords chains
 * AdvertisingIdHelper.fetchAdId into requestKeywords. The keyword request therefore starts only
 * after the ID lookup and its own file write succeed. The emitted keywords are then written to the
 * file and passed downstream unchanged. loadKeywords reads the cache synchronously and returns an
 * empty string when nothing has been saved yet.
 */
package ad.tracking

import app.logging.Logger
import io.reactivex.rxjava3.core.Single
import android.content.Context
import app.keywords.KeywordSource
import app.support.formatWith
import app.support.versionName
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * keywords 얻어오는 기능 책임
 */
class KeywordsHelper {

    /**
     * Companion of [KeywordsHelper].
     */
    companion object : KoinComponent {

        private val TAG = KeywordsHelper::class.java.simpleName

        private const val KEYWORDS_FILE_NAME = "keywords"

        /**
         * This is called from requestKeywords inside flatMap. The KeywordSource is therefore
         * resolved only once an ad ID has arrived, not when getKeywords is called.
         */
        private fun resolveLazy(
            keywordSourceLazy: Lazy<KeywordSource>
        ): KeywordSource = keywordSourceLazy.value

        /**
         * The timestamp is taken when the ad ID arrives and the request is built, not when
         * getKeywords was subscribed.
         */
        private fun requestKeywords(
            context: Context,
            keywordSourceLazy: Lazy<KeywordSource>,
            adId: String
        ): Single<String> {
            // time uses Locale.US digits and the device's default time zone, in the
            // yyyy-MM-dd HH:mm:ss pattern.
            return resolveLazy(keywordSourceLazy)
                .fetchKeywords(
                    appId = "YOUR_APP_ID",
                    adId = adId,
                    version = context.versionName(),
                    timestamp = Date().formatWith(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US))
                )
        }

        /**
         * Keywords 를 저장한다.
         *
         * @param keywords 해당 키워드
         */
        private fun saveKeywords(context: Context, keywords: String): String {
            Logger.d(TAG, " keywords : $keywords")

            // Writes to the keywords file and replaces any earlier response in full.
            val advertisingIdFile = File(context.filesDir, KEYWORDS_FILE_NAME)
            advertisingIdFile.writeText(keywords)
            return keywords
        }

        /**
         * 파일로 부터 키워드 얻어오기
         *
         * @param context context 필요함
         *
         * @return String
         */
        fun loadKeywords(context: Context): String {
            val keywordsFile = File(context.filesDir, KEYWORDS_FILE_NAME)
            // There is no blank check here, unlike getSavedAdId. An existing empty file also
            // yields an empty string.
            return if (keywordsFile.exists()) {
                val keywords = keywordsFile.readText()

                keywords
            } else {
                ""
            }
        }

        /**
         * keywords 얻어오기
         *
         * @param context context 필요함
         * @return Single
         */
        fun getKeywords(context: Context): Single<String> {
            // inject returns a Lazy, so nothing is looked up until requestKeywords reads it. An
            // error from fetchAdId or from the source ends the Single with onError, and
            // saveKeywords is skipped.
            val keywordSource = inject<KeywordSource>()
            return AdvertisingIdHelper
                .fetchAdId(context)
                .flatMap { adId ->
                    requestKeywords(context, keywordSource, adId)
                }
                .map { keywords -> saveKeywords(context, keywords) }
        }

    }

}
