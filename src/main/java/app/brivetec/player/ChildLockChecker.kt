/*
 * Wraps the profile API's child-lock calls (PIN check, lock state lookup, enable toggle) and
 * reports each result through a callback on the Android main thread. Each request stores its
 * Disposable in subscription, and its own doFinally clears that field only if it still holds the
 * same handle. A failure is logged and turned into false or a SKIP alert, so each callback still
 * gets a value.
 */
package app.brivetec.player

import app.logging.Logger
import app.profile.api.ProfileApi
import com.welsavo.app.brivetec.entity.account.ChildLock
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ChildLockChecker constructor(
    private val accountRepo: ProfileApi,
    private val memberManager: MemberManager
) {

    /**
     * Handle of the latest request. Each method overwrites it, and the identity check in doFinally
     * keeps an older request that finishes late from nulling a newer request's handle.
     */
    private var subscription: Disposable? = null
    private val tag = ChildLockChecker::class.java.simpleName

    fun verifyPin(pin: String, callBack: (Boolean) -> Unit) {
        // This is declared before it is assigned so the doFinally lambda can capture it. If the
        // source ends during subscribe, it is still null inside doFinally, and the null-safe
        // dispose skips it.
        var disposable: Disposable? = null
        disposable = accountRepo.verifyPin(pin)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                disposable?.dispose()
                if (subscription === disposable) subscription = null
            }
            .subscribe({
                // Only the response's isSuccessful flag decides the result.
                callBack(it.isSuccessful)
            }, {
                Logger.error(tag, "verify ChildLock occur exception.", it)
                callBack(false)
            })
        subscription = disposable
    }

    fun checkChildLock(callBack: (ChildLock.AlertType) -> Unit) {
        // A user who is not logged in gets LOGIN at once, with no network call.
        if (memberManager.isLoggedIn) {
            fetchLock(callBack)
        } else {
            callBack(ChildLock.AlertType.LOGIN)
        }
    }

    fun setChildLockEnabled(isEnable: Boolean, callBack: (Boolean) -> Unit) {
        var disposable: Disposable? = null
        disposable = accountRepo.setPinEnabled(null, isEnable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                disposable?.dispose()
                if (subscription === disposable) subscription = null
            }
            .subscribe({
                // The callback gets the enabled value from the server's response, not the
                // requested isEnable.
                callBack(it.enabled)
            }, {
                Logger.error(tag, "patch ChildLock enable exception.", it)
                callBack(false)
            })
        subscription = disposable

    }

    private fun fetchLock(callBack: (ChildLock.AlertType) -> Unit) {
        var disposable: Disposable? = null
        disposable = this.accountRepo.getChildLock()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                disposable?.dispose()
                if (subscription === disposable) subscription = null
            }
            .subscribe({
                // Maps state to alert: SET_PIN becomes INPUT, and SKIP and SETTINGS keep their
                // names.
                when (it.state) {
                    ChildLock.State.SKIP -> callBack(ChildLock.AlertType.SKIP)
                    ChildLock.State.SET_PIN -> callBack(ChildLock.AlertType.INPUT)
                    ChildLock.State.SETTINGS -> callBack(ChildLock.AlertType.SETTINGS)
                }
            }, {
                Logger.error(tag, "fetch ChildLock occur exception.", it)
                // A failed fetch gives the same SKIP alert as a SKIP state.
                callBack(ChildLock.AlertType.SKIP)
            })
        subscription = disposable
    }
}
