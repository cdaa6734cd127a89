/*
 * Defines the two sign-up cases, each carrying landingWay; Serializable lets them travel as an
 * Intent extra.
 */
package com.welsavo.app.brivetec.ui.landing

import java.io.Serializable

sealed class SignUpState(val landingWay: String) : Serializable {
    class ExistingMember(landingWay: String) : SignUpState(landingWay)
    class NewMember(landingWay: String) : SignUpState(landingWay)
}
