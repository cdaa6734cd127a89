/*
 * User for a visitor who has not signed in. Every profile and token property returns an empty
 * string rather than null. isVIP and integrateLine return false, and identityProviders and
 * subscription return null.
 */
package com.welsavo.chocomembersso.entity.user

import com.welsavo.chocomembersso.api.model.Subscription
import com.welsavo.chocomembersso.database.entity.IdentityProvider

/**
 * Unknow User(Not Login)
 */
class Anonymous: User {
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

    /**
     * Unlike latestLoginWay, which returns an empty string, this returns the LOGIN_WAY_TRACK_NOT
     * constant.
     */
    override fun latestLoginWayTrack(): String? = User.LOGIN_WAY_TRACK_NOT

    override fun integrateLine(): Boolean = false

    override val identityProviders: List<IdentityProvider>?
        get() = null
    override val subscription: Subscription?
        get() = null
}
