/*
 * Keeps two per-user, per-day flags as preference string sets and loads renewal eligibility from
 * the network, turning any failure into NOT_SHOW. Each set holds userId:millis entries; a write
 * prunes entries from other Taipei days, and a read looks for this user's entry from the current
 * Taipei day. getEligibility skips the network once the reminder is marked shown today; otherwise
 * callers asking for the same user share one cached request, which removes itself from the cache
 * when it finishes.
 */
package app.solvivio

import app.renewal.model.ApiRenewalEligibility
import app.renewal.remote.RenewalApi
import app.retry.AccessTokenRetry
import app.settings.preference.Preferences
import com.welsavo.app.brivetec.entity.solvivio.RenewalEligibility
import com.welsavo.app.brivetec.entity.solvivio.RenewalSource
import java.util.Calendar
import java.util.TimeZone
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

/**
 * Loads [RenewalEligibility] and shares one cached request per user.
 * Shown records are kept in the preferences per user and day (see [isShown]).
 */
class SolviVioRepositoryImpl(
        private val apiClient: RenewalApi,
        private val preference: Preferences,
        private val reportError: (Throwable) -> Unit,
        private val currentTimeMillis: () -> Long = { System.currentTimeMillis() }
) : SolviVioRepository {

    companion object {
        /**
         * Day boundaries for the shown records and the expiry month and day are taken in this
         * fixed zone, not the device's zone.
         */
        private val TAIPEI_ZONE = TimeZone.getTimeZone("Asia/Taipei")
    }

    // Guards cachedRequest and cachedUserId as a pair, both when a request is handed out and in
    // its doFinally cleanup.
    private val lock = Any()

    // Request shared by callers for cachedUserId; null when none has been started or the last one
    // has finished.
    private var cachedRequest: Maybe<RenewalEligibility>? = null

    private var cachedUserId: String? = null

    override fun markShown(userId: String) {
        recordShown("renewal_reminder_shown_records", userId)
    }

    override fun isShown(userId: String): Boolean =
            isShownToday("renewal_reminder_shown_records", userId)

    override fun markSnackbarReported(userId: String) {
        recordShown("renewal_reminder_snackbar_reported_records", userId)
    }

    override fun isSnackbarReported(userId: String): Boolean =
            isShownToday("renewal_reminder_snackbar_reported_records", userId)

    override fun getEligibility(userId: String): Maybe<RenewalEligibility> {
        // Already shown today: nothing to fetch.
        if (isShown(userId)) {
            return Maybe.empty()
        }

        // The cached request is reused only for the same user; a call for another user replaces
        // it, while the old request still delivers to its existing subscribers.
        return synchronized(lock) {
            val cached = cachedRequest
            if (cached != null && cachedUserId == userId) {
                cached
            } else {
                // Declared before assignment so the doFinally lambda can compare the cache with
                // this very request by identity.
                var request: Maybe<RenewalEligibility>? = null
                request = createEligibilityRequest()
                        .toMaybe()
                        .doFinally {
                            // Forget the shared request, unless a newer one replaced it.
                            synchronized(lock) {
                                // If a request for another user replaced this one meanwhile, the
                                // newer cache entry is left in place.
                                if (cachedRequest === request) {
                                    cachedRequest = null
                                    cachedUserId = null
                                }
                            }
                        }
                        .cache()
                cachedRequest = request
                cachedUserId = userId
                request
            }
        }
    }

    internal fun createEligibilityRequest(): Single<RenewalEligibility> {
        // onErrorReturn comes after map, so token retry failures, network errors and errors thrown
        // while parsing all end as NOT_SHOW, and getEligibility's Maybe never emits an error.
        return apiClient.fetchRenewalEligibility()
                .compose(AccessTokenRetry.transformer())
                .map { parseEligibility(it) }
                .onErrorReturn { RenewalEligibility.NOT_SHOW }
    }

    private fun recordShown(key: String, userId: String) {
        // Keeps only other users' entries from the current day, then adds this user's entry; e.g.
        // with A:yesterday and B:today stored, A marking now leaves B:today and A:now.
        val now = currentTimeMillis()
        val records = readRecords(key)
                .filter { it.userId != userId && isSameDay(it.shownAt, now) }
        writeRecords(key, records + ShownRecord(userId = userId, shownAt = now))
    }

    private fun isShownToday(key: String, userId: String): Boolean {
        val now = currentTimeMillis()
        return readRecords(key).any {
            it.userId == userId && isSameDay(it.shownAt, now)
        }
    }

    // Same day means equal YEAR and DAY_OF_YEAR in Taipei time; e.g. 23:59 and 00:01 local time
    // fall on different days although they are two minutes apart.
    private fun isSameDay(first: Long, second: Long): Boolean {
        val firstCalendar = Calendar.getInstance(TAIPEI_ZONE).apply { timeInMillis = first }
        val secondCalendar = Calendar.getInstance(TAIPEI_ZONE).apply { timeInMillis = second }
        return firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR) &&
                firstCalendar.get(Calendar.DAY_OF_YEAR) == secondCalendar.get(Calendar.DAY_OF_YEAR)
    }

    private fun readRecords(key: String): List<ShownRecord> {
        // Entries that fail to parse are skipped here, so the next write drops them from the
        // stored set.
        return preference.getStringSet(key, emptySet())
                .mapNotNull(ShownRecord::parse)
    }

    private fun writeRecords(key: String, records: List<ShownRecord>) {
        preference.putStringSet(key, records.map(ShownRecord::key).toSet())
    }

    private fun parseEligibility(api: ApiRenewalEligibility): RenewalEligibility {
        // A null isShow is treated as false.
        if (api.isShow != true) return RenewalEligibility.NOT_SHOW

        val expiredAtMillis = api.expiredAt
        val source = RenewalSource.from(api.source)
        // A blank product id becomes null so that it fails the completeness check below.
        val productId = api.productId?.takeIf { it.isNotBlank() }

        return if (expiredAtMillis == null || source == RenewalSource.UNKNOWN || productId == null) {
            // Report the incomplete payload and fall back to NOT_SHOW.
            reportError(
                    IllegalStateException(
                            "Renewal eligibility says show but is incomplete: " +
                                    "expiredAt=$expiredAtMillis, source=${api.source}, productId=${api.productId}"
                    )
            )
            RenewalEligibility.NOT_SHOW
        } else {
            val calendar = Calendar.getInstance(TAIPEI_ZONE).apply {
                timeInMillis = expiredAtMillis
            }
            // Only the expiry's month and day are kept, in Taipei time; e.g. an instant at 20:00
            // UTC on a month's last day already counts as the 1st of the next month here.
            RenewalEligibility(
                    isShow = true,
                    source = source,
                    // Calendar.MONTH is 0-indexed.
                    expiredMonth = calendar.get(Calendar.MONTH) + 1,
                    expiredDay = calendar.get(Calendar.DATE),
                    productId = productId,
                    imageUrl = "https://static.video-service.example/purchase/background/resumption/landscape.jpg"
            )
        }
    }

    // Stored in the preference set as userId:shownAt through key and read back through parse.
    private data class ShownRecord(
            val userId: String,
            val shownAt: Long
    ) {
        fun key(): String = "$userId:$shownAt"

        companion object {
            fun parse(value: String): ShownRecord? {
                // Splits at the first colon, so a user id that contains a colon leaves an
                // unparsable time and the entry is dropped; a missing colon or an empty user id
                // returns null.
                val separatorIndex = value.indexOf(':')
                if (separatorIndex <= 0) {
                    return null
                }

                val shownAt = value.substring(separatorIndex + 1).toLongOrNull()
                        ?: return null
                return ShownRecord(
                        userId = value.substring(0, separatorIndex),
                        shownAt = shownAt
                )
            }
        }
    }
}
