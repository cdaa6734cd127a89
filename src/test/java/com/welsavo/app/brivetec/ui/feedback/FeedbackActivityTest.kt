package com.welsavo.app.brivetec.ui.feedback

import com.welsavo.app.brivetec.LobbyLaunchTest
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.navigation.Navigator
import app.settings.preference.Preferences
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.landing.LandingHomeActivity
import landing.LandingMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest : LobbyLaunchTest() {

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * The sign-in page's help link opens the form with the login FAQ category; once a category, a
     * valid address and a text are given, submit keeps the address for the next form and asks to leave.
     */
    @Test
    fun theSignInHelpLinkOpensTheFormWhichSubmitsWhereItsViewModelSendsIt() {
        val lobby = Launcher.launch().get()
        GlobalContext.get().get<Navigator> { parametersOf(lobby) }.showLanding(LandingMode.MOBILE_SIGN_IN, 5492, null)
        val landing = Robolectric.buildActivity(LandingHomeActivity::class.java, shadowOf(lobby).nextStartedActivity)
            .setup().get()
        landing.findViewById<View>(R.id.badgeText).performClick()
        val intent = shadowOf(landing).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, intent.component!!.className)
        assertEquals(3, intent.getIntExtra("extra_faq_category_id", -1))

        val form = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        settle()
        val submit = form.findViewById<View>(R.id.submit_button)
        assertFalse(submit.isEnabled)

        form.findViewById<View>(R.id.profile_layout).performClick()
        settle()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        picker.listView.performItemClick(picker.listView, 0, 0)
        form.findViewById<EditText>(R.id.email_input).setText("someone@example.com")
        form.findViewById<EditText>(R.id.password_input).setText("The episode stops at the credits.")
        settle()
        assertTrue(submit.isEnabled)

        submit.performClick()
        settle()
        assertEquals("someone@example.com", GlobalContext.get().get<Preferences>().getString("feedback_email", ""))
        assertFalse(picker.isShowing)
        assertTrue(form.getString(R.string.form_dialog_message_for_back_title) in Launcher.textsOnScreen())
    }
}
