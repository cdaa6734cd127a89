package com.welsavo.app.brivetec.ui.lobby

import android.view.View
import app.billing2.UserProfile
import app.promo.state.ExpiryPrompt
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.database.BriveTecDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The renewal reminder of a VIP member whose plan ends: its snackbar, its dialog, and the dismiss. */
@RunWith(RobolectricTestRunner::class)
class RenewalReminderTest : LobbyLaunchTest() {

    @Test
    fun theReminderIsShownOnTheHomePageAndGoesWhenDismissed() {
        // Signed in as the backend's member, VIP: only a test makes a member paid.
        backend.data.getAsJsonObject("member").addProperty("isVip", true)
        val db = GlobalContext.get().get<BriveTecDatabase>()
        Thread { db.profileDao.insert(UserProfile(id = "m-1001", isVip = true)) }.apply { start() }.join()

        val activity = Launcher.launch().get() as LobbyActivity
        val reminder = activity.viewModel.solviVioLiveData
        idleUntil(Duration.ofMillis(100)) { reminder.value is ExpiryPrompt.Snackbar }
        assertTrue(reminder.value.toString(), reminder.value is ExpiryPrompt.Snackbar)
        assertTrue(activity.findViewById<View>(R.id.lobby_renewal).height > 0)

        // The snackbar's confirm opens the dialog (the member's profile may still refresh and
        // reset the reminder: the member answers the snackbar whenever it shows).
        idleUntil(Duration.ofMillis(100)) {
            if (reminder.value is ExpiryPrompt.Snackbar) activity.viewModel.solviVioConfirmClick()
            reminder.value is ExpiryPrompt.Dialog && ShadowDialog.getLatestDialog()?.isShowing == true
        }
        assertTrue(reminder.value is ExpiryPrompt.Dialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // Dismissed, it is gone, and no snackbar follows: it was seen today.
        activity.viewModel.solviVioDialogDismiss()
        idleUntil(Duration.ofMillis(100)) { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(ExpiryPrompt.HiddenPrompt, reminder.value)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0, activity.findViewById<View>(R.id.lobby_renewal).height)
    }
}
