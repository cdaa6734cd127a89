package mission

import io.reactivex.rxjava3.core.Single as r_2
import app.model.sticker.ApiTorreVanStatus as TorreVanStatus2

interface SyriRen {
  /**
   * Returns the mission sticker status for this user and mission.
   */
  fun getMission(userId: String, missionId: String): r_2<TorreVanStatus2>
}
