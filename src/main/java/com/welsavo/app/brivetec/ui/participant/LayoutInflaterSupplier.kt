/*
 * Supplies the screen's view binding on demand, by inflating ParticipantBinding with the
 * activity's own layout inflater.
 */
package com.welsavo.app.brivetec.ui.participant

import databinding.ParticipantBinding
import androidx.appcompat.app.AppCompatActivity

internal class LayoutInflaterSupplier(
    private val activity: AppCompatActivity
) : () -> ParticipantBinding {

    override fun invoke(): ParticipantBinding {
        return ParticipantBinding.inflate(activity.layoutInflater)
    }

}
