package ui.compose

import x.d_2
import x.f_2
import x.h_2
import x.m_2

/**
 * Maps interactions to the animation specs used when entering and leaving their states.
 *
 * If no spec is defined for the given interaction, the caller should snap to the new value
 * instead of animating.
 */
object InteractionSpecMapper {
    /**
     * @return the spec to use when animating into a state corresponding to [interaction],
     * or `null` if such a state should be a snap change with no animation
     */
    fun enterSpec(interaction: h_2): s.k_2<V0.i_2>? = when (interaction) {
        is m_2.b_2 -> pressSpec
        is x.b_2 -> pressSpec
        is f_2 -> pressSpec
        is d_2 -> pressSpec
        else -> null
    }

    /**
     * @return the spec to use when animating out of a state corresponding to [interaction],
     * or `null` if such a state should be a snap change with no animation
     */
    fun exitSpec(interaction: h_2): s.k_2<V0.i_2>? = when (interaction) {
        is m_2.b_2 -> focusSpec
        is x.b_2 -> focusSpec
        is f_2 -> hoverSpec
        is d_2 -> focusSpec
        else -> null
    }
}
