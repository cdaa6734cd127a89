/*
 * Event-bus events that show or hide the program title, or update its contents.
 */
package app.player.event

import app.eventbus.BaseEvent
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec

sealed class ProgramTitleAction : BaseEvent() {
    data class State(
        val isShow: Boolean
    ) : ProgramTitleAction()

    /**
     * Both fields are nullable, so an update may carry no title or no program.
     */
    data class Update(
        val title: String?,
        val currentProgram: FastProgramSpec?
    ) : ProgramTitleAction()
}
