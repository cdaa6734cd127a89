/*
 * Declares the contract shared by Member, Anonymous and Empty: string profile getters, VIP and
 * email-verified flags, a nullable subscription, package and identity provider lists, and a login
 * way. The companion holds the string constants for login ways and genders. isMember() is the only
 * method with a default body.
 */
package com.welsavo.app.brivetec.entity.user

import annotations.Legacy
import app.billing2.UserIdentityProvider
import app.billing2.UserSubscription
import com.welsavo.app.brivetec.entity.purchase.Package

/**
 * The definition of user.
 */
interface User {

    companion object {
        const val LOGIN_WAY_NOTHING = "not_login"
        const val LOGIN_WAY_EMAIL = "email"
        const val LOGIN_WAY_KKTV = "kktv"
        const val LOGIN_WAY_LINE = "line"
        @Legacy
        const val LOGIN_WAY_FACEBOOK = "facebook"
        @Legacy
        const val LOGIN_WAY_PHONE = "accountKit"

        const val GENDER_MALE = "male"
        const val GENDER_FEMALE = "female"
        const val GENDER_PRIVATE = "private"
    }

    fun getId(): String

    fun getName(): String

    fun getGender(): String

    fun getEmail(): String

    fun isEmailVerified(): Boolean

    fun getPhone(): String

    fun getPhoneCountryCode(): String

    fun getPhoneWithoutCountryCode(): String

    fun getAddressZipcode(): String

    fun getAddressStreet(): String

    fun getBirthday(): String

    fun getAge(): String

    fun getPictureUrl(): String

    fun isVip(): Boolean

    fun getSubscription(): UserSubscription?

    fun getPackages(): List<Package>

    fun getLoginWayString(): String

    fun getIdentityProviders(): List<UserIdentityProvider>

    /**
     * Tests the concrete type, so every other implementation, including Anonymous and Empty,
     * reports false.
     */
    fun isMember(): Boolean = this is Member

    fun integrateLine(): Boolean
}
