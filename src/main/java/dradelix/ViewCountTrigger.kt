package dradelix

import app.trigger.EventTrigger
import tracking.TriggerFactor

class ViewCountTrigger : EventTrigger<Long>("有效觀看") {

    override fun evaluate(factor: TriggerFactor): Long? {

        return factor.viewCount
    }
}
