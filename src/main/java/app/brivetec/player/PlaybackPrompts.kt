/*
 * Decides, after playback, which single follow-up prompt to show, and stores the counters that
 * pace those prompts. showPrompts tries each candidate in a fixed order and stops at the first one
 * that appears; only when none appears does it run the supplied advertisement callback, and only
 * if ads are delivered. The login and VIP reminders follow one pattern: a should-show check reads
 * a stored timestamp and launch count from Preferences, then an update step either resets both
 * after a prompt or raises the count. The score prompt instead depends on the stored app version
 * code and a seven-day flag that its dialog buttons clear. Dialog displays and button clicks are
 * reported as events through MobileEventReceiver or the Tracker.
 */
package app.brivetec.player

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.event2.ButtonClickEvent
import app.event2.ButtonSourceEvent
import event.ScoreDialogClickEvent
import event.ScoreDialogShowEvent
import event.UpgradeVipShowEvent
import event.WatchHistoryRemindShowEvent
import api.model.Questionnaire
import app.navigation.Navigator
import app.settings.preference.Preferences
import recommendation.RecommendationApi
import repository.ContentRepository
import app.support.isNotNullOrEmpty
import app.support.getVersionCode
import tracking.Tracker
import app.tracking3.CustomEvent
import app.widget.AppDialogs

class PlaybackPrompts {

    companion object {

        /**
         * Shows at most one prompt: drama recommendations, questionnaire,
         * watch history remind, VIP upgrade remind or score dialog.
         * Runs the advertisement when none is shown and ads are delivered.
         */
        fun showPrompts(
                context: Context,
                dramaId: String,
                dramaName: String,
                isLastEpisode: Boolean,
                notDeliverAd: Boolean,
                recommendationRepo: RecommendationApi,
                staticDataRepo: ContentRepository,
                preference: Preferences,
                memberManager: MemberManager,
                tracker: Tracker,
                router: Navigator,
                runAdvertisement: () -> Unit
        ) {

            // The recommendation and questionnaire branches return before any counter update, so
            // on those calls the login, VIP and score state stay unchanged.
            if (tryShowRecommendation(dramaId, dramaName, isLastEpisode, recommendationRepo, router))
                return
            if (showSelectionDialog(context, memberManager, tracker, staticDataRepo))
                return
            // The decision is read before the update because the update resets the timestamp to
            // now and the count to zero when the prompt is due; a check made after the update
            // would find it not due.
            val shouldRemindLogin = shouldShowLoginPrompt(preference, memberManager)
            // Runs whether or not the login prompt is then shown, so launch counting continues on
            // calls that show nothing.
            updateLoginLaunchCount(preference, memberManager)
            if (shouldRemindLogin) {
                showWatchHistoryRemindDialog(context, router)
                return
            }
            // Reached only when no login prompt was shown, so a call that shows the login reminder
            // does not advance the VIP count.
            val shouldRemindUpgradeVip = shouldShowVipUpgradePrompt(preference, memberManager)
            updateVipUpgradeState(preference, memberManager)
            if (shouldRemindUpgradeVip) {
                showVipUpgradeDialog(context, router)
                postUpgradeVipBenefitsShown()
                return
            }
            // Same read-then-update order; this update also records a new version code.
            val shouldRemindScore = shouldShowScorePrompt(context, preference, memberManager)
            updateScoreState(context, preference, memberManager)
            if (shouldRemindScore) {
                showScoreDialog(context, preference, router)
                return
            }
            // Reached only when every earlier check showed nothing.
            if (!notDeliverAd)
                runAdvertisement()
        }

        private fun tryShowRecommendation(
                dramaId: String,
                dramaName: String,
                isLastEpisode: Boolean,
                recommendationApi: RecommendationApi,
                navigator: Navigator
        ): Boolean {
            // Only the last episode consults the recommendation cache.
            if (!isLastEpisode) return false
            val recommendation = recommendationApi.getCachedRecommendation(dramaId)
            // The cached entry is removed even when it is null or has no dramas, so a later call
            // for the same drama finds nothing unless the cache is filled again.
            recommendationApi.removeCachedRecommendation(dramaId)
            if (recommendation != null && recommendation.dramas.isNotNullOrEmpty()) {
                navigator.showRecommendation(dramaId, dramaName, recommendation)
                return true
            }
            return false
        }

        /**
         * Shows the first questionnaire the repository returns for the user's VIP status as a list
         * dialog and returns true, or returns false when the list is empty. The context must be an
         * Activity and questionAnswers must be non-null, because both are force-cast or asserted.
         */
        private fun showSelectionDialog(
                context: Context,
                memberManager: MemberManager,
                tracker: Tracker,
                contentRepository: ContentRepository
        ): Boolean {
            val isVip = memberManager.user.isVip()
            val questionList = contentRepository.getQuestionnaires(isVip)
            return if (questionList.isNotEmpty()) {
                val questionnaire = questionList[0]
                val options = questionnaire.questionAnswers!!
                // The Ask event is sent when the dialog is about to appear, before any answer is
                // chosen.
                tracker.event(CustomEvent::class.java)
                        .fill { trackAskEvent(questionnaire, it) }.send(4)
                // The click callback maps the tapped index back to the answer text in the same
                // options list.
                AppDialogs.showTitledListDialog(
                        context as Activity, questionnaire.questionTitle, options
                ) { dialog, which ->
                    onSelectionMade(contentRepository, questionnaire, tracker, context, dialog as AlertDialog, options[which])
                }.show()
                true
            } else false
        }

        /**
         * Labels the event with the questionnaire's track name plus "_Ask", so trackName "genre"
         * gives "genre_Ask", under the user_preference api.
         */
        private fun trackAskEvent(questionnaire: Questionnaire, data: CustomEvent): CustomEvent {
            data.eventTen = questionnaire.trackName + "_Ask"
            data.api = "user_preference"
            return data
        }

        private fun onSelectionMade(
                contentRepository: ContentRepository,
                questionnaire: Questionnaire,
                tracker: Tracker,
                context: Context,
                dialog: AlertDialog,
                result: String
        ) {
            // questionId must be non-null here; the questionnaire is marked finished before the
            // click is tracked.
            contentRepository.markQuestionnaireFinished(questionnaire.questionId!!)
            tracker.event(CustomEvent::class.java)
                    .fill { trackClickEvent(result, questionnaire, it) }.send(4)
            Toast.makeText(
                    context, R.string
                    .thank_you_for_your_response, Toast.LENGTH_LONG
            ).show()
        }

        private fun trackClickEvent(
                answer: String,
                questionnaire: Questionnaire,
                data: CustomEvent
        ): CustomEvent {
            // The chosen answer text goes in eventFour, next to a "_Click" label that pairs with
            // the earlier Ask event.
            data.eventFour = answer
            data.eventTen = questionnaire.trackName + "_Click"
            data.api = "user_preference"
            return data
        }

        /**
         * Due when the user is logged out, more than seven whole days have passed since the stored
         * time, and the stored count plus this launch reaches three. When no time is stored, the
         * default -1 makes the elapsed span huge, so a first check passes the day test.
         */
        private fun shouldShowLoginPrompt(preferences: Preferences, memberManager: MemberManager): Boolean {
            val historyTime = preferences.getLong("login_current_time", -1)
            val hasNotLoggedinFor7Days = isOlderThanDays(historyTime, 7)

            val launchCount = preferences.getInt("login_player_launch_count", 0)
            // For example, stored counts 0, 1 and 2 become 1, 2 and 3 launches, so only a stored 2
            // passes.
            val shouldLaunchForThreeTimes = hasEnoughLaunches(launchCount, 3)
            return memberManager.isLoggedOut && hasNotLoggedinFor7Days && shouldLaunchForThreeTimes
        }

        /**
         * Trace for a logged-out user with no stored time: the first two calls raise the count to
         * 1 and then 2. The third call finds the prompt due and resets the time to now and the
         * count to 0. No counting then happens until the day test passes again.
         */
        private fun updateLoginLaunchCount(preferences: Preferences, memberManager: MemberManager) {
            val historyTime = preferences.getLong("login_current_time", -1)
            val now = System.currentTimeMillis()
            // Integer division gives whole days, so "> 7" needs at least eight full days; this
            // matches isOlderThanDays(historyTime, 7).
            val hasNotLoggedinFor7Days = (now - historyTime) / (1000 * 60 * 60 * 24) > 7

            if (shouldShowLoginPrompt(preferences, memberManager)) {
                preferences.put("login_current_time", now)
                preferences.put("login_player_launch_count", 0)
            } else if (memberManager.isLoggedOut && hasNotLoggedinFor7Days) {
                val newLaunchCount = preferences.getInt("login_player_launch_count", 0) + 1
                preferences.put("login_player_launch_count", newLaunchCount)
            }
        }

        /**
         * Due only for VIP users when the version code is unchanged, the seven-day flag is set,
         * and more than seven whole days have passed since the stored time.
         */
        private fun shouldShowScorePrompt(
                context: Context,
                preferences: Preferences,
                memberManager: MemberManager
        ): Boolean {
            // Check if app version code is changed (which means app is updated)
            val lastVersionCode = preferences.getInt("score_version_code", -1)
            val currentVersionCode = context.getVersionCode()
            // On a first run the stored default -1 is compared with the current code, so a real
            // version code reads as changed and this call shows no score prompt.
            val isVersionChanged = lastVersionCode != currentVersionCode

            // Check if current time is 7 days after previously shown
            val isSevenDays = preferences.getBoolean("score_seven_days", false)

            // Right after a version change the stored time is -1, which passes the day test, so
            // the call after an update can show the prompt at once.
            val isTimeForException = if (!isVersionChanged && isSevenDays) {
                val historyTime = preferences.getLong("score_current_time", -1)
                isOlderThanDays(historyTime, 7)
            } else false
            // Show the score dialog only to VIP users when the time fits.
            return memberManager.user.isVip() && isTimeForException
        }

        /**
         * Trace: after an app update, the first call stores the new version code, sets the time to
         * -1 and sets the flag. On the next call a VIP user sees the dialog and the time becomes
         * now, so the prompt comes back after eight whole days until a like or dislike clears the
         * flag. For non-VIP users the time stays -1.
         */
        private fun updateScoreState(
                context: Context,
                preferences: Preferences,
                memberManager: MemberManager
        ) {
            val lastVersionCode = preferences.getInt("score_version_code", -1)
            val currentVersionCode = context.getVersionCode()
            val isVersionChanged = lastVersionCode != currentVersionCode
            if (isVersionChanged) {
                preferences.put("score_version_code", context.getVersionCode())
                preferences.put("score_current_time", -1L)
                preferences.put("score_seven_days", true)
            } else if (shouldShowScorePrompt(context, preferences, memberManager)) {
                preferences.put("score_current_time", System.currentTimeMillis())
            }
        }

        /**
         * Follows the login check pattern, but for logged-in non-VIP users and with a gap of more
         * than fourteen whole days since the last VIP reminder.
         */
        private fun shouldShowVipUpgradePrompt(preferences: Preferences, memberManager: MemberManager): Boolean {
            val historyTime = preferences.getLong("vip_upgrade_current_time", -1)
            val hasNotLoggedinFor14Days = isOlderThanDays(historyTime, 14)

            val launchCount = preferences.getInt("vip_upgrade_player_launch_count", 0)
            val shouldLaunchForThreeTimes = hasEnoughLaunches(launchCount, 3)
            return memberManager.isLoggedIn &&
                   !memberManager.user.isVip() &&
                    hasNotLoggedinFor14Days &&
                    shouldLaunchForThreeTimes
        }

        /**
         * Mirrors updateLoginLaunchCount: it resets the time and count when the prompt is due, and
         * otherwise counts launches only for eligible users who are past the gap.
         */
        private fun updateVipUpgradeState(preferences: Preferences, memberManager: MemberManager) {
            val historyTime = preferences.getLong("vip_upgrade_current_time", -1)
            val now = System.currentTimeMillis()
            val hasNotLoggedinFor14Days = (now - historyTime) / (1000 * 60 * 60 * 24) > 14

            if (shouldShowVipUpgradePrompt(preferences, memberManager)) {
                preferences.put("vip_upgrade_current_time", now)
                preferences.put("vip_upgrade_player_launch_count", 0)
            } else if (memberManager.isLoggedIn && !memberManager.user.isVip() && hasNotLoggedinFor14Days) {
                val newLaunchCount =
                        preferences.getInt("vip_upgrade_player_launch_count", 0) + 1
                preferences.put("vip_upgrade_player_launch_count", newLaunchCount)
            }
        }

        /**
         * True once the stored count plus the current launch reaches count.
         */
        private fun hasEnoughLaunches(historyCount: Int, count: Int) = historyCount + 1 >= count

        private fun isOlderThanDays(historyTime: Long, days: Long): Boolean {
            val now = System.currentTimeMillis()
            // Whole days come from integer division: 7.9 elapsed days give 7, which is not greater
            // than 7.
            return (now - historyTime) / (1000 * 60 * 60 * 24) > days
        }

        /**
         * Does nothing when the context is not an Activity; the show event is posted only in the
         * branch that shows the dialog.
         */
        private fun showWatchHistoryRemindDialog(context: Context, router: Navigator) {
            val title = context.getString(R.string.watch_history_login_title)
            if (context is Activity) {
                AppDialogs.showCommonDialogWithDefaults(
                        context, R.drawable.dialog_remember,
                        title = context.getString(R.string.watch_history_title),
                        content = context.getString(R.string.watch_history_content),
                        confirmText = title,
                        cancelText = context.getString(R.string.cancel),
                        onConfirm = { onWatchHistoryRemindConfirmed(title, router, it) }
                ).show()
                postWatchHistoryRemind()
            }
        }

        private fun onWatchHistoryRemindConfirmed(
                title: String,
                router: Navigator,
                dialog: AlertDialog
        ): Boolean {
            // The confirm label goes into the click event with the WATCH_HISTORY_REMIND source.
            postWatchHistoryRemindClick(title)
            router.showLogin()
            return false
        }

        private fun showScoreDialog(context: Context, preferences: Preferences, router: Navigator) {
            if (context is Activity) {
                // The show event is posted before the dialog is built.
                MobileEventReceiver.getInstance().post(ScoreDialogShowEvent())
                AppDialogs.showCommonDialogWithDefaults(
                        context, R.drawable.movie_rate_dialog_bg,
                        title = context.getString(R.string.score_title),
                        content = context.getString(R.string.score_description),
                        confirmText = context.getString(R.string.score_dialog_button_confirm),
                        cancelText = context.getString(R.string.score_dialog_button_cancel),
                        onConfirm = { onScoreLike(preferences, router, it) },
                        onCancel = { onScoreDislike(preferences, router, it) },
                        showClose = true,
                        onClose = { onScoreClose() },
                        autoDismiss = false
                ).show()
            }
        }

        /**
         * Clearing score_seven_days stops later score prompts until a version change sets the flag
         * again; dislike does the same.
         */
        private fun onScoreLike(preferences: Preferences, router: Navigator, dialog: AlertDialog): Boolean {
            preferences.put("score_seven_days", false)
            MobileEventReceiver.getInstance().post(ScoreDialogClickEvent("like"))
            router.showDownloads()
            return false
        }

        private fun onScoreDislike(preferences: Preferences, router: Navigator, dialog: AlertDialog): Boolean {
            preferences.put("score_seven_days", false)
            MobileEventReceiver.getInstance().post(ScoreDialogClickEvent("dislike"))
            router.showFeedback()
            return false
        }

        /**
         * Only reports the close; the flag stays set, so the prompt can return after the gap.
         */
        private fun onScoreClose() {
            MobileEventReceiver.getInstance().post(ScoreDialogClickEvent("close"))
        }

        /**
         * Does nothing when the context is not an Activity.
         */
        private fun showVipUpgradeDialog(context: Context, router: Navigator) {
            val title = context.getString(R.string.remind_upgrade_vip_dialog_confirm)
            if (context is Activity) {
                AppDialogs.showCommonDialogWithDefaults(
                        context, R.drawable.dialog_header_image,
                        fullWidthImage = true,
                        title = context.getString(R.string.remind_upgrade_vip_dialog_title),
                        contentLayoutRes = R.layout.dialog_remind_upgrade_vip_content,
                        confirmText = title,
                        cancelText = context.getString(R.string.remind_upgrade_vip_dialog_cancel),
                        onConfirm = { onUpgradeConfirmed(router, title, it) }
                ).show()
            }
        }

        /**
         * Asks the navigator for the web screen keyed by UPGRADE_VIP_BENEFITS, then reports the
         * click with the confirm label.
         */
        private fun onUpgradeConfirmed(router: Navigator, title: String, dialog: AlertDialog): Boolean {
            router.showWeb("", "UPGRADE_VIP_BENEFITS")
            postUpgradeVipBenefitsClick(title)
            return false
        }

        private fun postWatchHistoryRemind() {
            MobileEventReceiver.getInstance().post(WatchHistoryRemindShowEvent("WATCH_HISTORY_REMIND"))
        }

        private fun postWatchHistoryRemindClick(confirm: String) {
            val source = "WATCH_HISTORY_REMIND"
            MobileEventReceiver.getInstance().post(ButtonClickEvent(confirm, source))
        }

        private fun postUpgradeVipBenefitsShown() {
            MobileEventReceiver.getInstance().post(UpgradeVipShowEvent("UPGRADE_VIP_BENEFITS"))
        }

        private fun postUpgradeVipBenefitsClick(confirm: String) {
            val source = "UPGRADE_VIP_BENEFITS"
            MobileEventReceiver.getInstance().post(ButtonSourceEvent(confirm, source))
        }
    }
}
