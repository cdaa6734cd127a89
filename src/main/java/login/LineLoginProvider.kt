/*
 * Runs LINE Login with the profile scope through startActivityForResult and reports the access
 * token to the callback. start launches from an activity or a fragment with request code 5488, and
 * that same host must forward its onActivityResult here. That method parses the result intent and
 * maps SUCCESS to onSuccess, and CANCEL and every other code to error.
 */
package login

import app.logging.Logger

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope

class LineLoginProvider(
  private var callback: LoginCallback<AccessTokenData>
) : LoginProvider {

  private val tag: String = LineLoginProvider::class.java.simpleName

  override fun start(activity: Activity) {
    activity.startActivityForResult(
      createLoginIntent(activity),
      requestCode
    )
  }

  override fun start(fragment: Fragment) {
    fragment.startActivityForResult(
      createLoginIntent(fragment.requireContext()),
      requestCode
    )
  }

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

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Both checks must pass; another request code or a non-OK result returns without calling the
    // callback.
    if (resultCode != Activity.RESULT_OK || requestCode != LineLoginProvider.requestCode) return
    val result = LineLoginApi.getLoginResultFromIntent(data)
    val logger = Logger
    logger.d(tag, "Line login result $result")
    logger.d(tag, "Line login response code:${result.responseCode}")
    when (result.responseCode) {
      LineApiResponseCode.SUCCESS -> {
        // A SUCCESS code without a credential reports nothing.
        result.lineCredential?.let { credential ->
          logger.d(tag, "Line login success.")
          callback.onSuccess(AccessTokenData(credential.accessToken.tokenString))
        }
      }
      LineApiResponseCode.CANCEL -> {
        logger.d(tag, "Line login cancel.")
        callback.error(result.errorData.message)
      }
      else -> {
        logger.d(
          tag,
          "Line login occur error: [${result.errorData.httpResponseCode}, ${result.errorData.message}]."
        )
        callback.error(result.errorData.message)
      }
    }
  }

  private companion object {
    /**
     * This differs from FirebaseLoginProvider's 5487, so one host can forward results to both.
     */
    private val requestCode = 5488
  }
}
