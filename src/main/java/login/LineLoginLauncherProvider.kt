package login

import app.logging.Logger

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment

import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi

class LineLoginLauncherProvider(
  owner: d.b_2,
  private val callback: LoginCallback<AccessTokenData>
) : LoginProvider {

  private val tag: String = LineLoginLauncherProvider::class.java.simpleName
  /**
   * Registered at construction, because AndroidX requires registerForActivityResult before the
   * owner is started, so create this provider while the owner is being created.
   */
  private val launcher: d.c_2<Intent> =
    owner.registerForActivityResult(e.c_2()) { onLoginResult(it) }

  override fun start(activity: Activity) {
    val intent = createLoginIntent(activity)
    // Both start overloads share this launcher; the activity or fragment only supplies the
    // context.
    launcher.a(intent)
  }

  override fun start(fragment: Fragment) {
    val intent = createLoginIntent(fragment.requireContext())
    launcher.a(intent)
  }

  private fun createLoginIntent(context: Context): Intent {
    return LineLoginApi.getLoginIntent(
      context,
      context.getString(R.string.line_channel_id),
      LineAuthenticationParams
        .c_2()
        .h(listOf(gk.m_2.c))
        .f(LineAuthenticationParams.b_2.normal)
        .g()
    )
  }

  private fun onLoginResult(result: ActivityResult) {
    // A non-OK result returns silently, so the callback gets neither onSuccess nor error.
    if (result.b() != Activity.RESULT_OK) return
    val loginResult = LineLoginApi.getLoginResultFromIntent(result.a())
    val logger = Logger
    logger.d(tag, "Line login result $loginResult")
    logger.d(tag, "Line login response code:${loginResult.k()}")
    when (loginResult.k()) {
      gk.d_2.SUCCESS -> {
        // SUCCESS with a null credential calls no callback.
        loginResult.g()?.let { credential ->
          logger.d(tag, "Line login success.")
          callback.onSuccess(AccessTokenData(credential.a().tokenString))
        }
      }
      gk.d_2.CANCEL -> {
        logger.d(tag, "Line login cancel.")
        callback.error(loginResult.e().c())
      }
      else -> {
        logger.d(
          tag,
          "Line login occur error: [${loginResult.e().b()}, ${loginResult.e().c()}]."
        )
        callback.error(loginResult.e().c())
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Results arrive through the registered launcher instead
  }

}
