/*
 * Serializable sealed modes; only SignUp carries a value, its signUpWay string.
 */
package com.welsavo.app.brivetec.ui.policy

import java.io.Serializable

sealed class PolicyMode : Serializable {
    class SignUp(val signUpWay: String) : PolicyMode()

    object Info : PolicyMode()

    object Update : PolicyMode()
}
