/*
 * User whose values match Anonymous case by case. All text properties and latestLoginWay return
 * empty strings, and isVIP and integrateLine return false. The track method returns the
 * not-signed-in constant, and identityProviders and subscription return null. Only the class tells
 * the two apart.
 */
package com.welsavo.chocomembersso.entity.user

import com.welsavo.chocomembersso.api.model.Subscription
import com.welsavo.chocomembersso.database.entity.IdentityProvider

/**
 * Profile Empty Entity
 */
class Empty: User {
    override val name: String?
        get() = ""
    override val email: String?
        get() = ""
    override val phone: String?
        get() = ""
    override val birthday: String?
        get() = ""
    override val gender: String?
        get() = ""
    override val pictureUrl: String?
        get() = ""
    override val token: String?
        get() = ""
    override val refreshToken: String?
        get() = ""
    override val id: String?
        get() = ""
    override val isVIP: Boolean
        get() = false

    override fun latestLoginWay(): String? = ""

    override fun latestLoginWayTrack(): String? = User.LOGIN_WAY_TRACK_NOT

    override fun integrateLine(): Boolean = false

    override val identityProviders: List<IdentityProvider>?
        get() = null
    override val subscription: Subscription?
        get() = null
}
