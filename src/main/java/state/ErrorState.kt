package state

/**
 * A screen's one-shot errors; None is the value between them. Not sealed: each screen handles its own
 * kinds.
 */
abstract class ErrorState {
    object None : ErrorState()
    class Error(val throwable: Throwable) : ErrorState()

    class Fetch(val error: Throwable) : ErrorState()
    class FetchNext(val error: Throwable) : ErrorState()
    class FetchPinned(val error: Throwable) : ErrorState()
    class Create(val error: Throwable) : ErrorState()
    class Delete(val error: Throwable) : ErrorState()
    class Block(val error: Throwable) : ErrorState()

    class FirstRepliesError(val error: Throwable) : ErrorState()
    class NextRepliesError(val error: Throwable) : ErrorState()
    class CreateReplyError(val error: Throwable) : ErrorState()
    class DeleteReplyError(val error: Throwable) : ErrorState()
    class BlockUserError(val error: Throwable) : ErrorState()
}
