package state

import com.welsavo.app.brivetec.entity.comment.Comment
import com.welsavo.app.brivetec.entity.comment.PagingResponse
import com.welsavo.app.brivetec.entity.comment.Reply

/**
 * The comment screens' list events: each is sent once and followed by Idle.
 */
abstract class DataState {
    object Idle : DataState()

    // The comment list
    object Fetching : DataState()
    object ShowLoading : DataState()
    object HideLoading : DataState()
    class Refreshing(val refreshing: Boolean) : DataState()
    class Comments(val page: PagingResponse<Comment>) : DataState()
    class Pinned(val comments: List<Comment>) : DataState()
    class AddComment(val comment: Comment) : DataState()
    class RemoveComment(val index: Int, val comment: Comment) : DataState()
    class CommentCount(val count: Int) : DataState()

    // A comment's replies
    class Init(val comment: Comment, val isPinned: Boolean) : DataState()
    class Loading(val isLoading: Boolean) : DataState()
    object LoadingStarted : DataState()
    class Replies(val replies: List<Reply>, val hasNextPage: Boolean) : DataState()
    class ReplyAdded(val reply: Reply) : DataState()
    class ReplyDeleted(val index: Int, val reply: Reply) : DataState()
}
