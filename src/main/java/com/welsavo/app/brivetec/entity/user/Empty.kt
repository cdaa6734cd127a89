/*
 * Gives a User with every field blank, and its output matches Anonymous: empty strings, false for
 * isVip, isEmailVerified and integrateLine, a null subscription, and empty package and identity
 * provider lists.
 */
package com.welsavo.app.brivetec.entity.user

import app.billing2.UserIdentityProvider
import app.billing2.UserSubscription
import com.welsavo.app.brivetec.entity.purchase.Package

/**
 * Only the type tells it apart from Anonymous, and isMember() returns false for both.
 */
class Empty : User {

    override fun getId(): String = ""

    override fun getName(): String = ""

    override fun getGender(): String = ""

    override fun getEmail(): String = ""

    override fun isEmailVerified(): Boolean = false

    override fun getPhone(): String = ""

    override fun getPhoneCountryCode(): String = ""

    override fun getPhoneWithoutCountryCode(): String = ""

    override fun getAddressZipcode(): String = ""

    override fun getAddressStreet(): String = ""

    override fun getBirthday(): String = ""

    override fun getAge(): String = ""

    override fun getPictureUrl(): String = ""

    override fun isVip(): Boolean = false

    override fun getSubscription(): UserSubscription? = null

    override fun getPackages(): List<Package> = listOf()

    /**
     * This still returns LOGIN_WAY_NOTHING, "not_login", not an empty string like the other string
     * getters.
     */
    override fun getLoginWayString(): String = User.LOGIN_WAY_NOTHING

    override fun getIdentityProviders(): List<UserIdentityProvider> = listOf()

    override fun integrateLine(): Boolean = false
}
