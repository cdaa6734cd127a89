/*
 * User backed by mutable fields. Every property starts as null or false and can be set only from
 * within the same module. Outside code can read a member's profile, tokens, providers and
 * subscription but cannot change them.
 */
package com.welsavo.chocomembersso.entity.user

import com.welsavo.chocomembersso.api.model.Subscription
import com.welsavo.chocomembersso.database.entity.IdentityProvider

/**
 * Authentication User(Member)
 */
class Member: User {
    override var name: String? = null
        internal set
    override var email: String? = null
        internal set
    override var phone: String? = null
        internal set
    override var birthday: String? = null
        internal set
    override var gender: String? = null
        internal set
    override var pictureUrl: String? = null
        internal set
    override var token: String? = null
        internal set
    override var refreshToken: String? = null
        internal set
    override var id: String? = null
        internal set
    override var isVIP: Boolean = false
        internal set

    override var identityProviders: List<IdentityProvider>? = null
        internal set
    override var subscription: Subscription? = null
        internal set

    /**
     * Backing fields for the three login methods below. They are internal and have no public
     * setter, so only same-module code fills them.
     */
    internal var latestLoginWay: String? = null
    internal var latestLoginWayTrack: String? = null
    internal var integrateLine: Boolean = false

    override fun latestLoginWay(): String? = latestLoginWay

    override fun latestLoginWayTrack(): String? = latestLoginWayTrack

    override fun integrateLine(): Boolean = integrateLine
}
