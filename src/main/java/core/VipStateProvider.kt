package core

import androidx.lifecycle.LiveData
import app.brivetec.player.MemberManager
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The signed-in user's VIP state as LiveData, read from MemberManager's user stream while observed.
 */
class VipStateProvider(private val memberManager: MemberManager) {

    fun isVip(): LiveData<Boolean> = object : LiveData<Boolean>() {
        private var subscription: Disposable? = null

        override fun onActive() {
            subscription = memberManager.userObservable
                .map { it.isVip() }
                .distinctUntilChanged()
                .subscribe { postValue(it) }
        }

        override fun onInactive() {
            subscription?.dispose()
            subscription = null
        }
    }
}
