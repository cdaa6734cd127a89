package ui.compose

import s.D_2
import s.F_2
import s.r0_2
import s.x_2
import x.h_2

private val easing: D_2 = x_2(0.4f, 0.0f, 0.6f, 1f)
/**
 * Press and hover last 120 ms and focus lasts 150 ms, and press uses a different easing from the
 * other two.
 */
private val pressSpecValue: r0_2<V0.i_2> = r0_2(durationMillis = 120, easing = F_2.d())
private val focusSpecValue: r0_2<V0.i_2> = r0_2(durationMillis = 150, easing = easing)
private val hoverSpecValue: r0_2<V0.i_2> = r0_2(durationMillis = 120, easing = easing)

/**
 * Specs used for animating into and out of interaction states.
 */
val pressSpec: r0_2<V0.i_2> = pressSpecValue
val focusSpec: r0_2<V0.i_2> = focusSpecValue
val hoverSpec: r0_2<V0.i_2> = hoverSpecValue

/**
 * Animates to [target] with the spec for entering [to], or for leaving [from] when [to] is
 * `null`; snaps to [target] when no spec applies.
 *
 * @param target the target value
 * @param from the previous interaction, or `null` if coming from a non-interacted state
 * @param to the new interaction, or `null` if the component is now in a non-interacted state
 */
suspend fun s.b_2<V0.i_2, *>.animateToInteraction(target: Float, from: h_2?, to: h_2?) {
    // A new interaction takes precedence, so entering to wins over leaving from.
    val spec: s.k_2<V0.i_2>? = if (to != null) {
        InteractionSpecMapper.enterSpec(to)
    } else {
        // without a new interaction, use the spec for leaving the previous one
        from?.let { InteractionSpecMapper.exitSpec(from) }
    }

    // A null spec, including when both from and to are null, takes the snap branch.
    if (spec != null) {
        f(V0.i_2.d(target), spec)
    } else {
        t(V0.i_2.d(target))
    }
}
