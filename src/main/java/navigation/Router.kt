package navigation

import android.app.Activity
import app.navigation.Navigator
import app.navigation.RouterImpl
import com.welsavo.app.brivetec.entity.channel.Option
import com.welsavo.app.brivetec.entity.comment.Comment
import com.welsavo.app.brivetec.ui.comment.detail.CommentDetailActivity

/**
 * The router the participant, channel group and comment screens' view models call: the app's
 * [Navigator] under the names they use.
 */
interface Router : Navigator {
    fun openLogin() = showLogin()
    fun toLogin() = showLogin()
    fun sendEmail(mailto: Array<String>, subject: String, text: String) = sendMail(mailto, subject, text)
    fun openDrama(dramaId: String, dramaName: String) = showDrama(dramaId, dramaName)
    fun navigateToChannel(channelId: Int, selectedOptions: List<Option>) = showFilter(channelId, selectedOptions)
    fun openCommentDetail(dramaId: String, dramaName: String, comment: Comment, isPinned: Boolean)
}

/** The [Router] of an activity: its [RouterImpl], and the comment detail screen. */
class ActivityRouter(private val activity: Activity) : Router, Navigator by RouterImpl(activity) {

    override fun openCommentDetail(dramaId: String, dramaName: String, comment: Comment, isPinned: Boolean) {
        activity.startActivity(CommentDetailActivity.createIntent(activity, dramaId, dramaName, comment, isPinned))
    }
}
