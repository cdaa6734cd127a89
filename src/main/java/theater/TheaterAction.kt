package theater

import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import redux.Action
import signal.SignalType

/**
 * Actions the smart channel sends to the FAST player's store.
 */
sealed class TheaterAction : Action() {
    data class UpdateSponsorLogo(val logo: QuavoNiaSponsorLogo) : TheaterAction()

    data class UpdateSignal(val signalType: SignalType) : TheaterAction()
}
