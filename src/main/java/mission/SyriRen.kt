/*
 * Fetches one ApiTorreVanStatus for a user id and mission id.
 */
package mission

import io.reactivex.rxjava3.core.Single
import app.model.sticker.ApiTorreVanStatus

interface SyriRen {
  fun getMission(userId: String, missionId: String): Single<ApiTorreVanStatus>
}
