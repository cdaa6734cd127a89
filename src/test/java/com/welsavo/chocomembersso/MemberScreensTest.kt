package com.welsavo.chocomembersso

import android.app.Activity
import android.view.View
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.emaillogin.EmailLoginActivity
import com.welsavo.app.brivetec.waitFor
import com.welsavo.chocomembersso.activtiy.ChocoLoginActivity
import com.welsavo.chocomembersso.fragment.LoginFinishFragment
import com.welsavo.chocomembersso.ui.forgot.ForgotActivity
import android.content.Intent
import android.widget.TextView
import com.welsavo.chocomembersso.ui.home.HomeActivity
import com.welsavo.chocomembersso.ui.number.NumberActivity
import com.welsavo.chocomembersso.util.ErrorMessageMapper
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The older member screens, each opened by its intent, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class MemberScreensTest : LobbyLaunchTest() {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun forgotSendsAResetForTheSeededEmailAndRefusesAnEmptyOne() {
        val forgot = Robolectric.buildActivity(ForgotActivity::class.java, ForgotActivity.createIntent(context, "")).setup().get()
        forgot.findViewById<View>(R.id.membersso_forgot_submit).performClick()
        assertEquals(forgot.getString(R.string.membersso_forgot_email_error), ShadowToast.getTextOfLatestToast())

        forgot.findViewById<EditText>(R.id.membersso_forgot_email_input).setText("member@brivetec.example")
        forgot.findViewById<View>(R.id.membersso_forgot_submit).performClick()
        waitFor { backend.data.getAsJsonArray("passwordResets")?.size() == 1 }
        assertEquals("member@brivetec.example", backend.data.getAsJsonArray("passwordResets")[0].asString)
    }

    @Test
    fun numberSendsTheTypedTvCode() {
        val number = Robolectric.buildActivity(NumberActivity::class.java, NumberActivity.createIntent(context, "")).setup().get()
        listOf(R.id.editText_1, R.id.editText_2, R.id.editText_3, R.id.editText_4, R.id.editText_5, R.id.editText_6)
            .forEachIndexed { i, id -> number.findViewById<EditText>(id).setText("${i + 1}") }
        number.findViewById<View>(R.id.button_validate).performClick()
        waitFor { number.isFinishing }
        assertEquals("123456", backend.data.getAsJsonArray("authorizedDevices")[0].asString)
    }

    @Test
    fun numberDisablesTheButtonWhenABoxIsClearedAgain() {
        val number = Robolectric.buildActivity(NumberActivity::class.java, NumberActivity.createIntent(context, "")).setup().get()
        listOf(R.id.editText_1, R.id.editText_2, R.id.editText_3, R.id.editText_4, R.id.editText_5, R.id.editText_6)
            .forEachIndexed { i, id -> number.findViewById<EditText>(id).setText("${i + 1}") }
        number.findViewById<EditText>(R.id.editText_3).setText("")
        assertFalse(number.findViewById<View>(R.id.button_validate).isEnabled)
    }

    @Test
    fun numberLeavesTheBoxesEmptyForAScannedTextThatIsNoCode() {
        val number = Robolectric.buildActivity(NumberActivity::class.java, NumberActivity.createIntent(context, "not a code")).setup().get()
        assertEquals("", number.findViewById<EditText>(R.id.editText_1).text.toString())
        assertFalse(number.findViewById<View>(R.id.button_validate).isEnabled)
    }

    @Test
    fun signInChoicesOpenTheEmailSignInAndTakeTheCancelledPathOfTheOthers() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.membersso_home_login_mail_first_click).performClick()
        assertEquals(EmailLoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        listOf(R.id.membersso_home_login_facebook_first_click, R.id.membersso_home_login_line_first_click,
            R.id.membersso_home_login_phone_first_click).forEach { choice ->
            home.findViewById<View>(choice).performClick()
            val started = shadowOf(home).nextStartedActivityForResult
            shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
            waitFor { true }
        }
        assertFalse(home.isFinishing)
        assertNull(ChocoMemberSSORefactor.getInstance().userDb.accountActivateDao().activate)
    }

    @Test
    fun signInStoresTheSeededMemberWithTheRightPasswordAndShowsTheServersErrorForAWrongOne() {
        val intent = Intent(context, ChocoLoginActivity::class.java).putExtra("type", 100)
        val login = Robolectric.buildActivity(ChocoLoginActivity::class.java, intent).setup().get()
        fun signIn(password: String) {
            login.findViewById<EditText>(R.id.membersso_login_email).setText("member@brivetec.example")
            login.findViewById<EditText>(R.id.membersso_login_password).setText(password)
            login.findViewById<View>(R.id.membersso_login_submit).performClick()
        }
        signIn("wrong")
        waitFor { login.findViewById<TextView>(R.id.membersso_login_message).text.isNotEmpty() }
        assertEquals("Wrong e-mail or password", login.findViewById<TextView>(R.id.membersso_login_message).text.toString())

        signIn("local-password")
        waitFor { login.supportFragmentManager.findFragmentById(R.id.fragment_box) is LoginFinishFragment }
        val db = ChocoMemberSSORefactor.getInstance().userDb
        assertEquals("local-access-token", db.accountActivateDao().activate.access_token)
        assertEquals("Local Member", db.accountProfileDao().profile.name)
    }

    @Test
    fun anErrorBodyWithAnObjectUnderErrorGivesTheRequestsOwnMessage() {
        val error = HttpException(Response.error<Any>(400, """{"error":{"code":9}}""".toResponseBody()))
        assertEquals(error.message, ErrorMessageMapper.toMessage(error))
    }
}
