/*
 * Holds the current user in a BehaviorSubject fed from the profile table, and runs logout. The
 * init pipeline turns each settled profile list into an Anonymous or Member value, clears the
 * refresh mark and may clear offline data. logout and notifyError share profileSubscription as an
 * in-progress marker, and both are synchronized, so the check and the start happen together.
 * Listeners hear about an error only when notifyError actually starts a logout.
 */
package app.brivetec.player

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import android.annotation.SuppressLint
import app.billing2.UserProfile
import app.error.AppError
import app.settings.preference.Preferences
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.entity.user.Anonymous
import com.welsavo.app.brivetec.entity.user.Empty
import com.welsavo.app.brivetec.entity.user.Member
import com.welsavo.app.brivetec.entity.user.User
import app.logging.Logger
import logout.LogoutUseCase
import offline.OfflineRepository
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class MemberManager(
    private val logoutRepo: LogoutUseCase,
    private val offlineRepo: OfflineRepository,
    db: BriveTecDatabase,
    preference: Preferences,
) {

    /**
     * Compares profiles while ignoring their createTimestamp and updateTimestamp values.
     */
    private fun sameProfiles(old: List<UserProfile>, new: List<UserProfile>): Boolean {
        // Zeroing both timestamps makes lists that differ only in those fields compare equal.
        // Order and length still count, so [A(updateTimestamp=5)] vs [A(updateTimestamp=9)] is true,
        // but [A, B] vs [B, A] is false.
        val list1 = old.map { it.copy(createTimestamp = 0L, updateTimestamp = 0L) }
        val list2 = new.map { it.copy(createTimestamp = 0L, updateTimestamp = 0L) }

        return list1 == list2
    }

    interface Listener {
        fun onError(errorInfo: AppError)
    }

    private val tag = MemberManager::class.java.simpleName
    /**
     * Starts as Empty, so user can read value!! before the first profile emission, and isLoggedIn
     * is false until then.
     */
    private val userSubject = BehaviorSubject.createDefault<User>(Empty())
    val userObservable: Observable<User>
        get() = userSubject
    val user: User
        get() = userSubject.value!!
    val isLoggedIn: Boolean
        get() = !(userSubject.value is Empty || userSubject.value is Anonymous)
    val isLoggedOut: Boolean
        get() = !isLoggedIn
    /**
     * True only after markRefreshing is called while logged in and before the next profile
     * emission clears it; a later Empty or Anonymous user also makes it false.
     */
    val isRefreshing: Boolean
        get() = isLoggedIn && refreshPending

    private var refreshPending: Boolean = false
    /**
     * Holds the running logout chain; a non-null, undisposed value means a logout is in progress.
     */
    private var profileSubscription: Disposable? = null
    /**
     * Adding the same listener twice keeps one entry, and notifyError's iteration is unaffected by
     * a concurrent add or remove.
     */
    private val listeners = CopyOnWriteArraySet<Listener>()

    private var pendingNotice: Boolean = false

    init {
        // Lists equal apart from timestamps are dropped, then bursts within 200 ms collapse to the
        // last list, so the user subject only sees settled changes.
        db.profileDao.observeProfiles()
            .distinctUntilChanged { old: List<UserProfile>, new: List<UserProfile> ->
                sameProfiles(old, new)
            }
            .debounce(200L, TimeUnit.MILLISECONDS)
            .subscribe({ profiles: List<UserProfile> ->
                if (profiles.isEmpty()) {     // profile clear next time make anonymous
                    userSubject.onNext(Anonymous())
                } else {
                    // The stored int picks the login-way label: 1 to 5 map to fixed names, while
                    // the default 0 or any other value gives not_login.
                    val latestLoginWayInt = preference.getInt("latest_login_way", 0)

                    // Only the first profile is used; later entries are ignored.
                    val profile = profiles[0]

                    // Example: gender 1 gives male; an unknown code such as 7 gives an empty
                    // string.
                    val gender = when (profile.gender) {
                        0 -> "female"
                        1 -> "male"
                        2 -> "private"
                        else -> ""
                    }

                    val latestLoginWay = when (latestLoginWayInt) {
                        1 -> "email"
                        2 -> "facebook"
                        3 -> "accountKit"
                        4 -> "line"
                        5 -> "kktv"
                        else -> "not_login"
                    }

                    val hasLineChannel = profile.identityProviders.any { it.identityProvider == "line" }

                    userSubject.onNext(
                        Member(
                            profile.id,
                            profile.name,
                            gender,
                            profile.email,
                            profile.phone,
                            profile.phoneCountryCode,
                            profile.phoneWithoutCountryCode,
                            profile.addressZipcode,
                            profile.addressStreet,
                            profile.birthday,
                            profile.picture,
                            profile.isVip,
                            profile.isEmailVerified,
                            profile.subscription,
                            profile.ownerships,
                            profile.identityProviders,
                            latestLoginWay,
                            hasLineChannel,
                        ),
                    )
                }
                // Cleared on every emission, so isRefreshing stays true only until the next
                // profile change arrives.
                refreshPending = false

                if (!this.user.isVip()) {
                    offlineRepo.clearAll()
                }
            }) { e ->
                Logger.warn(tag, " profile observable occur exception. $e ")
                e.printStackTrace()
            }
    }

    @Synchronized
    fun logout(
        start: (() -> Unit)? = null,
        success: (() -> Unit)? = null,
        finish: (() -> Unit)? = null,
        unregisterPushDevice: Boolean = true,
    ): Boolean {
        // A second call while the previous chain is still active returns false and starts nothing.
        if (profileSubscription != null && profileSubscription?.isDisposed == false) {
            return false
        }

        // start runs when the chain is subscribed; results move to the main thread, so success,
        // the error log and finish run there, with finish after either outcome.
        profileSubscription = logoutRepo.logout(unregisterPushDevice)
            .flatMap { offlineRepo.clearAll() }
            .doOnSubscribe { start?.invoke() }
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .doFinally { finish?.invoke() }
            .subscribe(
                { success?.invoke() },
                { e -> Logger.error(tag, "Logout occur exception.", e) },
            )
        return true
    }

    @Synchronized
    fun notifyError(errorInfo: AppError) {
        // Same in-progress test as logout; both methods lock this instance, so they can't
        // interleave.
        val isOnLogoutFlow = profileSubscription != null && profileSubscription?.isDisposed == false

        // Errors arriving while logged out or during a logout are dropped; otherwise logout starts
        // first, then each listener gets the error.
        if (isLoggedIn && !isOnLogoutFlow) {
            logout()
            listeners.forEach { it.onError(errorInfo) }
        }
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun markRefreshing() {
        if (isLoggedIn) {
            refreshPending = true
        }
    }

    fun markPending() {
        pendingNotice = true
    }

    /**
     * Returns the flag and resets it, so two calls after one markPending yield true, then false.
     */
    fun consumePending() = pendingNotice.also { pendingNotice = false }
}
