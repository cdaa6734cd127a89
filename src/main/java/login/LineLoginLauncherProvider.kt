/*
 * Runs LINE Login with the profile scope through an Activity Result API launcher and reports the
 * access token to the callback. The launcher is registered in the constructor, so the provider
 * must be created before its owner reaches the STARTED state, which the AndroidX API requires.
 * Both start overloads build the same intent and launch it. The result goes straight to
 * onLoginResult, so onActivityResult does nothing.
 */
package login

import app.logging.Logger

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope

class LineLoginLauncherProvider(
  owner: ActivityResultCaller,
  private val callback: LoginCallback<AccessTokenData>
) : LoginProvider {

  private val tag: String = LineLoginLauncherProvider::class.java.simpleName
  private val launcher: ActivityResultLauncher<Intent> =
    owner.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onLoginResult(it) }

  override fun start(activity: Activity) {
    val intent = createLoginIntent(activity)
    launcher.launch(intent)
  }

  override fun start(fragment: Fragment) {
    val intent = createLoginIntent(fragment.requireContext())
    launcher.launch(intent)
  }

  /**
   * Both start overloads use this, so activity and fragment launches send the same channel ID and
   * parameters.
   */
  private fun createLoginIntent(context: Context): Intent {
    return LineLoginApi.getLoginIntent(
      context,
      context.getString(R.string.line_channel_id),
      LineAuthenticationParams
        .Builder()
        .scopes(listOf(Scope.PROFILE))
        .botPrompt(LineAuthenticationParams.BotPrompt.normal)
        .build()
    )
  }

  private fun onLoginResult(result: ActivityResult) {
    // A non-OK result code returns before the callback is called, so the caller gets neither
    // success nor error.
    if (result.resultCode != Activity.RESULT_OK) return
    val loginResult = LineLoginApi.getLoginResultFromIntent(result.data)
    val logger = Logger
    logger.d(tag, "Line login result $loginResult")
    logger.d(tag, "Line login response code:${loginResult.responseCode}")
    when (loginResult.responseCode) {
      LineApiResponseCode.SUCCESS -> {
        // A SUCCESS code without a credential reports nothing to the callback.
        loginResult.lineCredential?.let { credential ->
          logger.d(tag, "Line login success.")
          callback.onSuccess(AccessTokenData(credential.accessToken.tokenString))
        }
      }
      // Cancellation and every other response code both reach callback.error with the SDK's error
      // message; only the log line differs.
      LineApiResponseCode.CANCEL -> {
        logger.d(tag, "Line login cancel.")
        callback.error(loginResult.errorData.message)
      }
      else -> {
        logger.d(
          tag,
          "Line login occur error: [${loginResult.errorData.httpResponseCode}, ${loginResult.errorData.message}]."
        )
        callback.error(loginResult.errorData.message)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Results arrive through the registered launcher instead
  }

}
