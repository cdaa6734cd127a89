package state

import com.welsavo.app.brivetec.entity.comment.Comment
import com.welsavo.app.brivetec.entity.comment.Reply

/**
 * A screen's one-shot scene events (dialogs, menus) and its load phases. Not sealed: the participant
 * screen's `when` covers its three phases only, the comment screens' their own events.
 */
abstract class SceneState {
    object Idle : SceneState()
    object None : SceneState()
    object Loading : SceneState()
    object Loaded : SceneState()

    /** A member's own comment was long-pressed: offer to delete it. */
    class Own(val position: Int, val comment: Comment, val count: Int) : SceneState()
    /** Another member's comment was long-pressed: offer to report or block. */
    class Other(val target: Comment) : SceneState()
    /** Confirm blocking the comment's author. */
    class Block(val target: Comment) : SceneState()

    class OwnReplyMenu(val position: Int, val reply: Reply, val count: Int) : SceneState()
    class OtherReplyMenu(val reply: Reply) : SceneState()
    class BlockUser(val reply: Reply) : SceneState()
}
