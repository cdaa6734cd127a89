/*
 * Tracks per user whether the renewal reminder was shown or its snackbar reported, and loads
 * renewal eligibility.
 */
package app.solvivio

import com.welsavo.app.brivetec.entity.solvivio.RenewalEligibility
import io.reactivex.rxjava3.core.Maybe

interface SolviVioRepository {
    fun markShown(userId: String)

    fun isShown(userId: String): Boolean

    fun markSnackbarReported(userId: String)

    fun isSnackbarReported(userId: String): Boolean

    fun getEligibility(userId: String): Maybe<RenewalEligibility>
}
