/*
 * Holds one top-level I_2 instance, created with false and shared.
 */
package ui.compose

import K0.I_2

val disabledInteractionSource = I_2(false)
