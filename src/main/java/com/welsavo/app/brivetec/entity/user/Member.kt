/*
 * Holds a user's profile as private constructor values and exposes each one through the matching
 * User getter. Most getters return their field unchanged. getAge computes its result from the
 * birthday string through toAgeString, and getPackages maps ownerships to their packages. As a
 * data class, equality, hashCode and copy cover all eighteen fields, including the subscription,
 * ownership and identity provider lists.
 */
package com.welsavo.app.brivetec.entity.user

import app.billing2.Ownership2
import app.billing2.UserIdentityProvider
import app.billing2.UserSubscription
import com.welsavo.app.brivetec.entity.purchase.Package
import app.support.toAgeString

/**
 * The member of user.
 */
data class Member(
        private val id: String,
        private val name: String,
        private val gender: String,
        private val email: String,
        private val phone: String,
        private val phoneCountryCode: String,
        private val phoneWithoutCountryCode: String,
        private val addressZipcode: String,
        private val addressStreet: String,
        private val birthday: String,
        private val pictureUrl: String,
        private val isVip: Boolean,
        private val isEmailVerified: Boolean,
        private val subscription: UserSubscription?,
        private val ownerships: List<Ownership2<*>>,
        private val identityProviders: List<UserIdentityProvider>,
        private val loginWayString: String,
        private val integrateLine: Boolean
) : User {
    override fun getId(): String = id

    override fun getName(): String = name

    override fun getGender(): String = gender

    override fun getEmail(): String = email

    override fun isEmailVerified(): Boolean = isEmailVerified

    override fun getPhone(): String = phone

    override fun getPhoneCountryCode(): String = phoneCountryCode

    override fun getPhoneWithoutCountryCode(): String = phoneWithoutCountryCode

    override fun getAddressZipcode(): String = addressZipcode

    override fun getAddressStreet(): String = addressStreet

    override fun getBirthday(): String = birthday

    /**
     * The age is recomputed from the stored birthday on every call, so no age field is kept and it
     * cannot drift from the birthday.
     */
    override fun getAge(): String {
        return getBirthday().toAgeString()
    }

    override fun getPictureUrl(): String = pictureUrl

    override fun isVip(): Boolean = isVip

    override fun getSubscription(): UserSubscription? = subscription

    /**
     * Each ownership's item must carry a non-null pkg. The !! throws NullPointerException at the
     * first ownership whose pkg is null, so the whole call fails instead of skipping it. An empty
     * ownership list gives an empty result.
     */
    override fun getPackages(): List<Package> = ownerships.map { it.item.pkg!! }

    override fun getLoginWayString(): String = loginWayString

    override fun getIdentityProviders(): List<UserIdentityProvider> = identityProviders

    override fun integrateLine() = integrateLine
}
