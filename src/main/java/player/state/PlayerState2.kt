package player.state

import app.drama3.DramaInfoCopy
import app.error.AppError
import app.promo.state.AboveScreenData

/**
 * The watch-record screen's flow: the delete confirmations and their progress, casting an episode,
 * the prompts after returning from the player, and closing.
 */
sealed class PlayerState2 {
    object Initial : PlayerState2()
    /** Asks to confirm deleting these records. */
    class WatchRecords(val watchRecords: List<DramaInfoCopy>) : PlayerState2()
    /** Asks to confirm deleting all records. */
    object Loading : PlayerState2()
    /** A delete is running. */
    object Buffering : PlayerState2()
    /** A delete succeeded. */
    object Ready : PlayerState2()
    class Failed(val errorInfo: AppError) : PlayerState2()
    /** An episode is being loaded onto the cast session. */
    object Ended : PlayerState2()
    object Completed : PlayerState2()
    class RetryableError(val errorInfo: AppError) : PlayerState2()
    class ProcessPlayerBackFlow(val aboveScreenData: AboveScreenData) : PlayerState2()
    object Closed : PlayerState2()
}
