/*
 * Implements ProfileApi by calling the member and purchase services and copying their results into
 * the local database and preferences. Several sign-in chains follow one path: the remote call,
 * then a stored login-way number, then the credential and refresh timestamp written by
 * saveAuthState, then fetchProfile. fetchProfile pairs the account with the purchase status,
 * updates the trial expiry preference and stores the converted UserProfile. clearSession runs only
 * when the first remote call of some of these chains fails. The private extension functions at the
 * end turn nullable API models into entities and replace missing strings with empty text.
 */
package app.profile.api

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleTransformer
import api.model2.AcceptancePolicy
import api.model2.ChildLock2
import api.model2.ApiSubscription
import api.model2.OwnershipRecord
import api.model2.Profile
import api.model2.SocialAccount
import app.api.model2.ApiAuth
import app.billing2.DealOrderPeriod
import app.billing2.UserCredential
import app.billing2.UserIdentityProvider
import app.billing2.Ownership2
import app.billing2.UserProfile
import app.billing2.UserSubscription
import app.member.api2.MemberApi
import app.request.body.ApiBodyUpdatePolicy
import app.retry.AccessTokenRetry
import app.settings.preference.Preferences
import app.support.isNotBlankText
import api.purchase.PurchaseService
import api.model5.ApiItem
import api.model5.ApiOrder
import api.model5.ApiOwnershipEnvelop
import api.model5.ApiPackage
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.entity.account.ChildLock
import com.welsavo.app.brivetec.entity.account.Policy
import com.welsavo.app.brivetec.entity.ownership.Ownership
import com.welsavo.app.brivetec.entity.purchase.Item
import com.welsavo.app.brivetec.entity.purchase.Order
import com.welsavo.app.brivetec.entity.purchase.Package
import com.google.gson.GsonBuilder
import retrofit2.Response

/**
 * Holds the two remote clients, the database whose progressDao keeps credentials and whose
 * profileDao keeps the current profile, and the preferences that hold timestamps and the login
 * way.
 */
class AccountRepositoryImpl(
    private val accountApiClient: MemberApi,
    private val purchaseApiClient: PurchaseService,
    private val db: BriveTecDatabase,
    private val preference: Preferences,
) : ProfileApi {

    override fun loginWithAuthCode(authCode: String): Single<UserProfile> {
        // doOnError sits directly after the remote call, so clearSession runs only if that call
        // fails; an error from fetchProfile later in the chain never passes through it. On
        // success, login way 5 and the credential are stored before fetchProfile gets the new
        // access token, so the profile request always follows the save.
        return accountApiClient.loginWithAuthCode(authCode)
            .doOnError { clearSession() }
            .map {
                saveLoginWay(5)
                it
            }
            .map {
                saveAuthState(it)
                it
            }
            .flatMap {
                fetchProfile(it.accessToken)
            }
    }

    override fun loginWithEmail(email: String, password: String): Single<UserProfile> {
        // Stores login way 1, then authResultTransformer saves the credential and refresh
        // timestamp and fetches the profile without passing a token. There is no doOnError here,
        // so a failed login leaves any stored session as it was.
        return accountApiClient.loginWithEmail(email, password)
            .map {
                saveLoginWay(1)
                it
            }
            .compose(authResultTransformer())
    }

    override fun loginWithToken(accessToken: String): Single<UserProfile> {
        // Calls the client's unlinkAccount with the given token and composes AccessTokenRetry. It
        // discards that response, then fetches and stores the profile without passing the token.
        return accountApiClient.unlinkAccount(accessToken)
            .compose(AccessTokenRetry.transformer())
            .flatMap { fetchProfile() }
    }

    override fun checkAccount(accessToken: String?): Single<Boolean> {
        // A null token is sent as an empty string. The profile fetch is subscribed separately and
        // not awaited, so the returned existed flag can arrive before the profile is stored, and a
        // failure of that fetch does not reach this Single.
        return accountApiClient.fetchMemberInfo(accessToken ?: "")
            .doOnError { clearSession() }
            .map {
                saveLoginWay(3)
                it
            }
            .map {
                saveAuthState(it)
                it
            }
            .map {
                fetchProfile(it.accessToken).subscribe()
                it
            }
            .map { it.existed }
    }

    override fun updatePolicies(policies: List<Policy>): Single<Unit> {
        // Each Policy becomes one body entry carrying only its id and accept flag, in list order;
        // an empty list sends an empty body. The response is reduced to Unit.
        val body = mutableListOf<ApiBodyUpdatePolicy>()
        policies.forEach { body.add(ApiBodyUpdatePolicy(it.id, it.accept)) }
        return accountApiClient.acceptPolicies(body)
            .compose(AccessTokenRetry.transformer())
            .map { }
    }

    override fun getPolicies(): Single<List<Policy>> {
        // Flattens the returned list, converts each entry and keeps only policies not yet
        // accepted. If all are accepted or the list is empty, toList emits an empty list rather
        // than failing.
        return accountApiClient.getPolicies()
            .compose(AccessTokenRetry.transformer())
            .toObservable()
            .flatMapIterable { it }
            .map { it.toPolicy() }
            .filter { !it.accept }
            .toList()
    }

    override fun deletePolicies(): Single<Unit> {
        // Succeeds with Unit once the client's getRegions call succeeds; the response content is
        // dropped.
        return accountApiClient.getRegions()
            .compose(AccessTokenRetry.transformer())
            .map { }
    }

    /**
     * Returns the client's getAppConfig Single as is, with no retry composition and no change to
     * the stored credential or profile.
     */
    override fun logout(): Single<Any> = accountApiClient.getAppConfig()

    override fun getUserInfo(): Single<UserProfile> {
        // Runs the client's logout call, drops its result and then fetches and stores a fresh
        // profile.
        return accountApiClient.logout()
            .compose(AccessTokenRetry.transformer())
            .flatMap { fetchProfile() }
    }

    override fun getChildLock(): Single<ChildLock> {
        // Builds the entity from the response's enabled and pinSet flags; nothing is stored
        // locally and no retry transformer is composed.
        return accountApiClient.getUserProfile()
            .map { ChildLock(it.enabled, it.pinSet) }
    }

    override fun sendEmailVerification(email: String): Single<Unit> {
        // Completes with Unit after the client's isEmailRegistered call, so whether the address is
        // registered is not passed on.
        return accountApiClient.isEmailRegistered(email).map { }
    }

    override fun fetchAccountInfo(accessToken: String?): Single<UserProfile> {
        // A null token becomes an empty string for deactivateAccount; the response is dropped and
        // the profile is fetched again without the token.
        return accountApiClient.deactivateAccount(accessToken ?: "")
            .compose(AccessTokenRetry.transformer())
            .flatMap { fetchProfile() }
    }

    override fun updateProfile(
        name: String,
        birthday: String?,
        gender: Int?,
        email: String,
        phoneCountryCode: String?,
        phoneWithoutCountryCode: String?,
        addressZipcode: String?,
        addressStreet: String?
    ): Single<Boolean> {
        // The map runs only after the server accepts the update, and it fills the stored profile
        // from the server's response rather than from the arguments. A current profile must
        // already be stored; otherwise !! throws inside map and the Single fails. Missing values
        // become empty text and gender becomes -1, while picture, VIP flag, ownerships and
        // providers keep their stored values.
        return accountApiClient.updateProfile(
            name,
            birthday,
            gender,
            email,
            phoneCountryCode,
            phoneWithoutCountryCode,
            addressZipcode,
            addressStreet
        )
            .compose(AccessTokenRetry.transformer())
            .map { responseApiProfile ->
                val userProfile = db.profileDao.getCurrentProfile()!!
                userProfile.name = responseApiProfile.name ?: ""
                userProfile.gender = responseApiProfile.gender ?: -1
                userProfile.birthday = responseApiProfile.birthday ?: ""
                userProfile.email = responseApiProfile.email ?: ""
                userProfile.isEmailVerified = responseApiProfile.isEmailVerified
                userProfile.phone = responseApiProfile.phone ?: ""
                userProfile.phoneCountryCode = responseApiProfile.phoneCountryCode ?: ""
                userProfile.phoneWithoutCountryCode = responseApiProfile.phoneWithoutCountryCode ?: ""
                userProfile.addressZipcode = responseApiProfile.addressZipcode ?: ""
                userProfile.addressStreet = responseApiProfile.addressStreet ?: ""
                // The same object read from the DAO is inserted back. The chain then emits the
                // response's email-verified flag, not the stored profile.
                db.profileDao.insert(userProfile)
                responseApiProfile
            }
            .map { it.isEmailVerified }
    }

    override fun fetchProfile(accessToken: String?): Single<UserProfile> {
        return accountApiClient.getAccount(accessToken)
            .compose(AccessTokenRetry.transformer())
            .flatMap {
                // Single.just(it) pairs the account already received with the purchase status, so
                // the status request starts only after the account arrives. If either call fails,
                // the whole fetch fails before anything is saved.
                Single.zip(Single.just(it), purchaseApiClient.fetchStatus()) { apiProfile, apiOwnershipEnvelop ->
                    Pair(apiProfile, apiOwnershipEnvelop)
                }
            }
            .map { Pair(it.first.toUserProfile(), it.second.toOrderFromEnvelope()) }
            .map {
                // The expiry preference is updated before the profile is saved, and only the
                // profile leaves the chain. The order may be null when the envelope carries none.
                applyPromotionExpiry(it.first, it.second)
                it
            }
            .map {
                saveUserProfile(it.first)
                it
            }
            .map { it.first }
    }

    override fun unlinkAccount(accessToken: String?): Single<UserProfile> {
        // revokeAccess gets the token, with null sent as an empty string; its result is dropped
        // and the profile is fetched again.
        return accountApiClient.revokeAccess(accessToken ?: "")
            .compose(AccessTokenRetry.transformer())
            .flatMap { fetchProfile() }
    }

    override fun verifyPin(pin: String): Single<Response<Void>> {
        // Returns the raw Retrofit Response without retry composition, so the caller reads the
        // HTTP status itself.
        return accountApiClient.verifyPin(pin)
    }

    override fun bindDevice(userCode: String): Single<Unit> {
        // A successful checkUserCode is mapped to Unit; its response body is not used.
        return accountApiClient.checkUserCode(userCode)
            .compose(AccessTokenRetry.transformer())
            .map { Unit }
    }

    override fun refreshSession(accessToken: String, refreshToken: String): Single<UserProfile> {
        // These writes happen when the method is called, not when the returned Single is
        // subscribed. The credential, with an empty user id and the refresh token in its third
        // slot, is stored even if the profile fetch never runs.
        saveCredential(UserCredential("", accessToken, refreshToken))
        preference.put("timestamp_milliseconds_refresh_access_token", System.currentTimeMillis())
        return fetchProfile(accessToken)
    }

    override fun fetchMembership(accessToken: String?): Single<UserProfile> {
        // Calls the client's refreshSession with the token and then follows the checkAccount path
        // with login way 3. Here the profile fetch is part of the chain, and its UserProfile is
        // what the Single emits.
        return accountApiClient.refreshSession(accessToken ?: "")
            .doOnError { clearSession() }
            .map {
                saveLoginWay(3)
                it
            }
            .map {
                saveAuthState(it)
                it
            }
            .flatMap { fetchProfile(it.accessToken) }
    }

    override fun setPinEnabled(pin: String?, isEnable: Boolean?): Single<ChildLock2> {
        // Passes the pin and flag through unchanged; nothing is stored locally.
        return accountApiClient.setPinEnabled(pin, isEnable)
    }

    override fun hasPassword(accessToken: String?): Single<Boolean> {
        // Follows the checkAccount path with getBenefits and login way 4. The profile fetch is
        // fired separately, and the existed flag is returned without waiting for it.
        return accountApiClient.getBenefits(accessToken ?: "")
            .doOnError { clearSession() }
            .map {
                saveLoginWay(4)
                it
            }
            .map {
                saveAuthState(it)
                it
            }
            .map {
                fetchProfile(it.accessToken).subscribe()
                it
            }
            .map { it.existed }
    }

    override fun linkAccount(accessToken: String?): Single<UserProfile> {
        // Follows the fetchMembership path with requestSmsCode and login way 4; the result is the
        // freshly stored profile.
        return accountApiClient.requestSmsCode(accessToken ?: "")
            .doOnError { clearSession() }
            .map {
                saveLoginWay(4)
                it
            }
            .map {
                saveAuthState(it)
                it
            }
            .flatMap { fetchProfile(it.accessToken) }
    }

    //region Save

    private fun authResultTransformer() = SingleTransformer<ApiAuth, UserProfile> { transformer ->
        transformer.map { it.toCredential() }
            .map { saveCredential(it) }
            .map { preference.put("timestamp_milliseconds_refresh_access_token", System.currentTimeMillis()) }
            .flatMap { fetchProfile() }
    }

    private fun saveAuthState(auth: ApiAuth) {
        // Used by the chains that receive ApiAuth directly. The credential and the refresh
        // timestamp are written together, and clearSession removes both.
        saveCredential(auth.toCredential())
        preference.put("timestamp_milliseconds_refresh_access_token", System.currentTimeMillis())
    }

    private fun saveCredential(userCredential: UserCredential) {
        // Credentials go to progressDao, which clearSession also clears.
        db.progressDao.insert(userCredential)
    }

    private fun saveLoginWay(loginWay: Int) {
        // Overwrites the previous value under latest_login_way, so only the most recent sign-in
        // method is kept.
        preference.put("latest_login_way", loginWay)
    }

    private fun saveUserProfile(userProfile: UserProfile) {
        db.profileDao.insert(userProfile)
    }

    /**
     * For a VIP user whose order comes from a promotion code, stores the order's expiry time
     * while it still lies in the future. For a VIP user with any other order source, removes
     * the stored expiry time. Nothing changes for users who are not VIP.
     */
    private fun applyPromotionExpiry(userProfile: UserProfile, order: Order?) {
        // Example: for a VIP whose promotion-code order expires an hour from now, that time is
        // stored and the method returns. If that order's expiry is missing (0) or already past,
        // neither branch writes or removes anything, so any earlier stored value stays.
        if (userProfile.isVip) {
            val source = order?.source ?: ""
            if (Ownership.Source.getSourceBySourceString(source) == Ownership.Source.PromotionCode) {
                val expiredAt = order?.expiredTimestampMillis ?: 0L
                if (expiredAt > System.currentTimeMillis()) {
                    preference.put("timestamp_milliseconds_trial_vip_expired", expiredAt)
                    return
                }
            } else {
                preference.remove("timestamp_milliseconds_trial_vip_expired")
            }
        }
    }

    /**
     * Clear the session, including the credential and the user profile kept on this device.
     */
    private fun clearSession() {
        preference.remove("timestamp_milliseconds_refresh_access_token")
        // Clear cached trial VIP expiry
        preference.remove("timestamp_milliseconds_trial_vip_expired")
        // progressDao holds what saveCredential wrote, and profileDao holds what saveUserProfile
        // or updateProfile wrote.
        db.progressDao.clear()
        db.profileDao.clear()
    }
    //endregion Save

    private fun ApiAuth.toCredential(): UserCredential {
        // A missing user id or token becomes empty text. The bearer token fills the third slot,
        // where refreshSession puts the refresh token.
        return UserCredential(userId ?: "", accessToken ?: "", bearerToken ?: "")
    }

    private fun SocialAccount.toIdentityProvider(): UserIdentityProvider {
        // Every missing field becomes empty text, passed in the order email, phone, oauth id,
        // provider, display.
        return UserIdentityProvider(
            email ?: "",
            phone ?: "",
            oauthId ?: "",
            provider ?: "",
            display ?: "",
        )
    }

    private fun ApiItem?.toItem(): Item {
        // Accepts a null item and yields id 0 and an empty name, with a package built the same way
        // from a possibly null package.
        val id = this?.id ?: 0
        val name = this?.name ?: ""
        val pkg = (this?.pkg).toPackage()
        return Item(id, name, pkg = pkg)
    }

    private fun ApiOrder.toOrder(): Order {
        // Missing strings become empty text and missing times 0; sharePlanSummary passes through
        // unchanged.
        return Order(
            orderId ?: "",
            source ?: "",
            status ?: "",
            productId ?: "",
            product?.name ?: "",
            expiredAt ?: 0L,
            cancelledAt ?: 0L,
            code ?: "",
            sharePlanSummary,
        )
    }

    // Only orders with a non-blank source are taken from the envelope
    private fun ApiOwnershipEnvelop.toOrderFromEnvelope(): Order? {
        // Also returns null when the envelope holds no order at all; applyPromotionExpiry accepts
        // that null.
        return order?.takeIf { it.source.isNotBlankText() }?.toOrder()
    }

    private fun OwnershipRecord.toOwnership(): Ownership2<*> {
        val ownershipId = id
        val ownershipOwnerId = ownerId ?: ""
        val ownershipHolderId = holderId ?: ""
        val ownershipStart = activateTimestampMillis
        val ownershipEnd = expiredTimestampMillis
        val ownershipType = src ?: ""
        val ownershipPayload = srcInfo
        val ownershipItem = item.toItem()
        val gson = GsonBuilder().create()
        var deal: DealOrderPeriod? = null
        // Only the order_deal type has its payload parsed into DealOrderPeriod. Any exception from
        // Gson leaves deal null while the raw payload is still kept, so one unreadable record does
        // not fail the whole profile conversion.
        if (ownershipType == "order_deal") {
            try {
                deal = gson.fromJson(srcInfo, DealOrderPeriod::class.java)
            } catch (e: Exception) {
                // An unreadable deal payload leaves the deal empty
            }
        }
        return Ownership2(
            ownershipId,
            ownershipOwnerId,
            ownershipHolderId,
            ownershipStart,
            ownershipEnd,
            ownershipType,
            ownershipPayload,
            deal,
            ownershipItem,
        )
    }

    private fun ApiPackage?.toPackage(): Package {
        // A missing id becomes 0 and every missing text field becomes empty text.
        val id = this?.id ?: 0
        val name = this?.name ?: ""
        val type = this?.type ?: ""
        val description = this?.description ?: ""
        val thumbUrl = this?.thumbUrl ?: ""
        return Package(id, name, type, description, thumbUrl)
    }

    private fun AcceptancePolicy.toPolicy(): Policy {
        // Only title and link get defaults; id, required and accept are copied as they are.
        return Policy(id, title ?: "", link ?: "", required, accept)
    }

    private fun Profile.toUserProfile(): UserProfile {
        val profileUserId = userId ?: ""
        val profileName = name ?: ""
        // A missing gender becomes -1, the same default updateProfile uses.
        val profileGender = gender ?: -1
        val profileBirthday = birthday ?: ""
        val profilePicture = picture ?: ""
        val profilePhone = phone ?: ""
        val profilePhoneCountryCode = phoneCountryCode ?: ""
        val profilePhoneWithoutCountryCode = phoneWithoutCountryCode ?: ""
        val profileAddressZipcode = addressZipcode ?: ""
        val profileAddress = addressStreet ?: ""
        val profileEmail = email ?: ""
        val profileEmailVerified = emailVerified
        val profileVip = isVip
        // Null ownership or identity-provider lists become empty lists, so UserProfile always
        // receives lists, while a null subscription stays null.
        val ownershipList = ArrayList<Ownership2<*>>()
        ownerships?.forEach { ownershipList.add(it.toOwnership()) }
        val userSubscription = if (subscription != null) {
            subscription!!.toUserSubscription()
        } else {
            null
        }
        val identityProviderList = ArrayList<UserIdentityProvider>()
        identityProviders?.forEach { identityProviderList.add(it.toIdentityProvider()) }
        return UserProfile(
            profileUserId,
            profileName,
            profileGender,
            profileBirthday,
            profilePicture,
            profilePhone,
            profilePhoneCountryCode,
            profilePhoneWithoutCountryCode,
            profileAddressZipcode,
            profileAddress,
            profileEmail,
            profileEmailVerified,
            profileVip,
            userSubscription,
            ownershipList,
            identityProviderList,
        )
    }

    private fun ApiSubscription.toUserSubscription(): UserSubscription {
        // expiredAt and buyable are copied unchanged; every other field falls back to empty text.
        return UserSubscription(
            name ?: "",
            desc ?: "",
            days ?: "",
            price ?: "",
            specialOffer ?: "",
            devices ?: "",
            appProductId ?: "",
            posterUrl ?: "",
            source ?: "",
            expiredAt,
            buyable,
        )
    }
}
