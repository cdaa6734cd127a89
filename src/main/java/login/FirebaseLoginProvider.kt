/*
 * Runs a FirebaseUI phone-number sign-in and reports the signed-in user's Firebase ID token to the
 * callback. start launches the sign-in screen with request code 5487, and the host activity must
 * forward its onActivityResult here. That method requests the token asynchronously and passes the
 * finished task to onTokenTask. Failures and cancellation go to callback.error.
 */
package login

import android.app.Activity
import android.content.Intent

import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth

class FirebaseLoginProvider(
  private var callback: LoginCallback<IdTokenData>
) : LoginProvider {

  private val auth: FirebaseAuth = FirebaseAuth.getInstance()
  private val authUi: AuthUI = AuthUI.getInstance()


  override fun start(activity: Activity) {
    // Signing out first means the user read after the result comes from this sign-in, not from an
    // earlier session.
    this.auth.signOut()
    val intent = authUi.createSignInIntentBuilder()
      .setIsSmartLockEnabled(false)
      .setAvailableProviders(
        listOf(
          AuthUI.IdpConfig
            .PhoneBuilder()
            .build(),
        )
      )
      .setTheme(R.style.FirebaseUI_Theme)
      .setLogo(2131755009)
      .build()
    activity.startActivityForResult(intent, REQUEST_CODE_LOGIN)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode != REQUEST_CODE_LOGIN) return
    // Successfully signed in
    if (resultCode == Activity.RESULT_OK) {
      auth
        .getCurrentUser()
        ?.getIdToken(false)
        ?.addOnCompleteListener { onTokenTask(this, it) }
        ?: run {
          val errorMessage = data
            ?.let { IdpResponse.fromResultIntent(data) }
            ?.getError()
            ?.message
            ?: "Login Fail."
          callback.error(errorMessage)
        }
    } else {
      callback.error("Cancel")
    }
  }

  companion object {
    private const val REQUEST_CODE_LOGIN = 5487
    private fun onTokenTask(provider: FirebaseLoginProvider, tokenTask: Task<*>) {
      if (tokenTask.isSuccessful) {
        // The token task's result is cast to GetTokenResult, and its token string is wrapped in
        // IdTokenData.
        provider.callback.onSuccess(IdTokenData((tokenTask.result as com.google.firebase.auth.GetTokenResult?)?.getToken()!!))
      } else {
        provider.callback.error(
          tokenTask.exception
            ?.message
            ?: ""
        )
      }
    }
  }
}
