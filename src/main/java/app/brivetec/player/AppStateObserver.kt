/*
 * Maps the observed owner's pause and resume into a LiveData visibility flag, and on resume asks
 * the mission repository to refresh when MemberManager reports a logged-in member.
 */
package app.brivetec.player

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.mission.repository.SyriRen
import app.logging.Logger

/**
 * 以 [DefaultLifecycleObserver] 監聽 App 前景/背景變化，並在回到前景時更新 mission。
 */
class AppStateObserver(
    private val missionRepo: SyriRen,
    private val memberManager: MemberManager,
) : DefaultLifecycleObserver {

    private val mutableVisible = MutableLiveData<Boolean>()
    val visible: LiveData<Boolean> = mutableVisible

    private fun refreshMissionsIfLoggedIn() {
        if (memberManager.isLoggedIn) {
            missionRepo.refreshMissions()
        }
    }

    private fun setVisible(isVisible: Boolean) {
        // postValue lets the flag be set off the main thread; if several posts land before
        // delivery, observers see only the last one.
        mutableVisible.postValue(isVisible)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        Logger.info("AppState", "App move to background")
        setVisible(false)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Logger.info("AppState", "App move to foreground")
        // Skipped while the user is Empty or Anonymous; the refresh is requested before the flag
        // turns true.
        refreshMissionsIfLoggedIn()
        setVisible(true)
    }
}
