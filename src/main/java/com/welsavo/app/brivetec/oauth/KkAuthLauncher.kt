/*
 * Runs the web sign-in flow and reports its outcome to a LoginCallback. The launcher is registered
 * in the constructor, so the object must be created before the activity is started. start builds
 * production params with the given title and launches. The parsed result then arrives in
 * handleResult.
 */
package com.welsavo.app.brivetec.oauth

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import login.KkAuthData
import login.LoginCallback
import login.LoginProvider
import login.LoginResult

class KkAuthLauncher(
    activity: ComponentActivity,
    private val title: String,
    private val callback: LoginCallback<KkAuthData>,
) : LoginProvider {

    private var launcher: ActivityResultLauncher<KkAuthParams>? =
        KkAuthResultRegistrar.register(activity) { result -> handleResult(this@KkAuthLauncher, result) }

    companion object {
        private fun handleResult(launcher: KkAuthLauncher, result: LoginResult) {
            when {
                // The null check on code also lets it be passed as non-null. Any other outcome,
                // including a user close where error is null, goes to error.
                result.isSuccess && result.code != null -> {
                    launcher.callback.onSuccess(KkAuthData(result.code))
                }

                else -> launcher.callback.error(result.error)
            }
        }
    }

    /**
     * Results come through the registered launcher, so this callback is not needed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    override fun start(activity: Activity) {
        val params = KkAuthParams.Builder()
            .setAppId("YOUR_KKTV_APP_ID")
            .setEnabled(false)
            .setTitle(title)
            .build()
        launcher?.launch(params)
    }

    override fun start(fragment: Fragment) = super.start(fragment)
}
