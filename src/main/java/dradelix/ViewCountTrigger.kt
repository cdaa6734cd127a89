package dradelix

import app.trigger.EventTrigger
import factor.TriggerFactor

class ViewCountTrigger : EventTrigger<Long>("有效觀看") {

    override fun evaluate(factor: TriggerFactor): Long? {

        return factor.position
    }
}
