/*
 * Runs an OAuth login and three ProfileApi requests, and reports their progress to a weakly held
 * Callback2. startOAuthLogin hands control to the LoginProvider, and a successful login passes its
 * access token to bindAccount; sync and connect take a token directly. Each request keeps its
 * Disposable in its own field, and isRunning reads those fields so a public start is ignored while
 * another request is active. setCallback has to be called first, because startOAuthLogin, sync and
 * connect throw in requireCallback when no listener is reachable.
 */
package com.welsavo.app.brivetec.integrate

import androidx.activity.result.ActivityResultCaller
import app.profile.api.ProfileApi
import com.welsavo.app.brivetec.arch.LineBaseActivity
import java.lang.ref.WeakReference
import login.AccessTokenData
import login.LineLoginLauncherProvider
import login.LoginCallback
import login.LoginProvider

/**
 * Action codes passed as the action argument of every Callback2 method, so one listener can tell
 * which request a notification belongs to.
 */
private const val ACTION_BIND: Int = 0
private const val ACTION_CONNECT: Int = 1
private const val ACTION_SYNC: Int = 2

class LineBindingClient(
    owner: ActivityResultCaller,
    private val accountRepo: ProfileApi
) {

    /**
     * For each request, onStateChanged reports true on subscribe and false on termination or
     * disposal, and then onCompleted or onFailed is called. onFailed also receives the token that
     * was used.
     */
    interface Callback2 {
        fun onStateChanged(action: Int, isBinding: Boolean)
        fun onCompleted(action: Int)
        fun onFailed(action: Int, accessToken: String, throwable: Throwable)
        fun onOAuthError(message: String?)
    }

    private val authClient: LoginProvider = LineLoginLauncherProvider(
        owner = owner,
        callback = createOAuthCallback()
    )

    /**
     * Held weakly so the client does not keep the listener alive. Once the listener is collected,
     * the callback getter returns null, the ?. calls are skipped and requireCallback throws.
     */
    private var callbackRef: WeakReference<Callback2>? = null
    private var bindDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    private var connectDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    private var syncDisposable: io.reactivex.rxjava3.disposables.Disposable? = null

    private val callback: Callback2?
        get() = callbackRef?.get()

    /**
     * A null field counts as idle. Any non-null field that is not disposed blocks new OAuth,
     * bind, connect and sync starts.
     */
    private val isRunning: Boolean
        get() = bindDisposable?.isDisposed == false ||
            connectDisposable?.isDisposed == false ||
            syncDisposable?.isDisposed == false

    fun setCallback(callback: Callback2) {
        this.callbackRef = WeakReference(callback)
    }

    /**
     * Disposing runs each chain's doFinally, which clears the field and reports false, so
     * isRunning is false afterwards.
     */
    fun cancelAll() {
        bindDisposable?.dispose()
        connectDisposable?.dispose()
        syncDisposable?.dispose()
    }

    /**
     * Returns silently while a request is running. The token arrives later through the
     * LoginCallback built in createOAuthCallback.
     */
    fun startOAuthLogin(activity: LineBaseActivity) {
        requireCallback()
        if (isRunning) {
            return
        }
        authClient.start(activity)
    }

    fun sync(accessToken: String) {
        requireCallback()
        if (isRunning) {
            return
        }
        // observeOn comes after doOnSubscribe and doFinally, so only the success and error
        // handlers move to the main thread. The state callbacks run on the thread that subscribes
        // or on the one where the source terminates.
        syncDisposable = accountRepo.loginWithToken(accessToken)
            .doOnSubscribe {
                callback?.onStateChanged(ACTION_SYNC, true)
            }
            .doFinally {
                // Clearing the field lets isRunning return false, so the next start is accepted.
                syncDisposable = null
                callback?.onStateChanged(ACTION_SYNC, false)
            }
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                callback?.onCompleted(ACTION_SYNC)
            }, { throwable ->
                callback?.onFailed(ACTION_SYNC, accessToken, throwable)
            })
    }

    fun connect(accessToken: String) {
        requireCallback()
        if (isRunning) {
            return
        }
        connectDisposable = accountRepo.fetchAccountInfo(accessToken)
            .doOnSubscribe {
                callback?.onStateChanged(ACTION_CONNECT, true)
            }
            .doFinally {
                connectDisposable = null
                callback?.onStateChanged(ACTION_CONNECT, false)
            }
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                callback?.onCompleted(ACTION_CONNECT)
            }, { throwable ->
                callback?.onFailed(ACTION_CONNECT, accessToken, throwable)
            })
    }

    /**
     * Reached only from the OAuth success callback. The isRunning check was made in
     * startOAuthLogin before the login screen opened.
     */
    private fun bindAccount(accessToken: String) {
        bindDisposable = accountRepo.unlinkAccount(accessToken)
            .doOnSubscribe {
                callback?.onStateChanged(ACTION_BIND, true)
            }
            .doFinally {
                bindDisposable = null
                callback?.onStateChanged(ACTION_BIND, false)
            }
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                callback?.onCompleted(ACTION_BIND)
            }, { throwable ->
                callback?.onFailed(ACTION_BIND, accessToken, throwable)
            })
    }

    /**
     * Called while authClient is being initialised. The returned object reads the callback
     * property only when a login result arrives, so the listener set later is the one it uses.
     */
    private fun createOAuthCallback(): LoginCallback<AccessTokenData> {
        return object : LoginCallback<AccessTokenData> {
            override fun onSuccess(oAuthData: AccessTokenData) {
                bindAccount(oAuthData.accessToken)
            }

            override fun error(message: String?) {
                callback?.onOAuthError(message)
            }
        }
    }

    /**
     * checkNotNull throws IllegalStateException with this message when the weak reference is unset
     * or already cleared.
     */
    private fun requireCallback() {
        checkNotNull(callback) {
            "LineBindingClient callback is required but was not set."
        }
    }
}
