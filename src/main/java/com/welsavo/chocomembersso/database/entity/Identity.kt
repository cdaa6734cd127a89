/*
 * Provider key strings, with the same values as the PROVIDER_ constants of IdentityProvider.
 */
package com.welsavo.chocomembersso.database.entity

import java.io.Serializable

/**
 * Supported Provider List
 */
class Identity : Serializable {

    companion object {

        const val LINE = "line"
        const val FACEBOOK = "facebook"
        const val ACCOUNT_KIT = "accountkit"

    }
}
