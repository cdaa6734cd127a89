package state

import com.welsavo.app.brivetec.entity.drama.DramaInfo

/**
 * The result of a drama info fetch: the info, or the error it failed with.
 */
sealed class DramaInfoState {
    class Loaded(val info: DramaInfo) : DramaInfoState()

    class Failed(val throwable: Throwable) : DramaInfoState()
}
