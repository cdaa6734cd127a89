/*
 * Backs a profile-editing screen. It loads the current user from a member stream and a city list
 * from a content repository. The view can edit name, gender, birthday, email, phone and a
 * city/region/street address, and the result is sent through ProfileApi. View events enter through
 * the public Click, TextChange and Selected methods, which write LiveData through the handle
 * helpers; each helper posts its write as a coroutine on a main dispatcher, so a value set in one
 * call is visible only after that coroutine runs. Requests to the view are emitted on flowState
 * and followed at once by Idle.
 */
package com.welsavo.app.brivetec.ui.editprofile

import app.profile.api.ProfileApi
import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.city.City
import com.welsavo.app.brivetec.entity.city.Region
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.router.DispatcherProvider
import app.error.ErrorInfoMapper
import app.ext.addTo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.logging.Logger
import app.brivetec.player.MemberManager
import profile.edit.Gender
import profile.edit.ProfileEditState
import repository.ContentRepository
import app.platform.ResourceProvider
import app.support.isNotBlankText
import validation.matchesEmail

/**
 * The Rx subscriptions below are not discarded: each is added to the inherited disposables through
 * addTo.
 */
@SuppressLint("CheckResult")
class EditProfileViewModel(
    private val memberManager: MemberManager,
    private val resourceProvider: ResourceProvider,
    private val staticDataRepo: ContentRepository,
    private val accountRepo: ProfileApi,
    private val errorTransformer: ErrorInfoMapper,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

    companion object {
        /**
         * Together with PHONE_PREFIX, this describes the only non-empty phone form accepted, for
         * example "0912345678": ten characters starting with "09".
         */
        private const val PHONE_LENGTH = 10
        private const val PATTERN_YEAR = "yyyy"
        private const val PATTERN_MONTH = "MM"
        private const val PATTERN_DAY_OF_MONTH = "dd"
        private const val PATTERN_BIRTHDAY = "yyyy/MM/dd"
        /**
         * Positional format that builds year/month/day without zero padding; getDateByFormat then
         * normalises it to PATTERN_BIRTHDAY.
         */
        private const val PATTERN_BIRTHDAY_FORMAT = "%1\$s/%2\$s/%3\$s"

        private const val PHONE_COUNTRY_CODE_TAIWAN = "886"
        /**
         * Local numbers must start with this prefix; updateProfile drops the leading "0" and pairs
         * the rest with PHONE_COUNTRY_CODE_TAIWAN.
         */
        private const val PHONE_PREFIX = "09"
    }

    private val TAG = EditProfileViewModel::class.java.simpleName

    /**
     * Starts the city-list load, the profile fetch and the user subscription; the city list and
     * the user may arrive in either order, and both paths call processAddressZipcode.
     */
    init {
        fetchRemoteCityList()
        fetchProfile()
        registerUserObservable()
    }

    /**
     * Phone as received from the user stream, kept apart from internalPhone, which follows the
     * edits.
     */
    private val internalRemotePhone = MutableLiveData<String>()
    private val internalPhone = MutableLiveData<String>()
    private val internalCity = MutableLiveData<City?>()
    private val internalRegion = MutableLiveData<Region?>()
    private val internalStreet = MutableLiveData<String>()
    /**
     * Holds "<city code>-<region code>"; it is cleared whenever a new city is chosen, until a
     * region is picked.
     */
    private val internalAddressZipcode = MutableLiveData<String?>()
    private val internalCityList = MutableLiveData<List<City>>()
    private val internalRegionList = MutableLiveData<List<Region>?>()

    val userName = MutableLiveData<String>()
    val userGender = MutableLiveData<Gender>()
    val userBirthday = MutableLiveData<String>()
    val userEmail = MutableLiveData<String>()
    val verified = MutableLiveData<Boolean>()
    /**
     * Starts disabled and is switched on by the first edit that differs from the current value.
     */
    val finishEnabled = MutableLiveData<Boolean>().apply { value = false }
    val resendVisible = MutableLiveData<Boolean>()
    val flowState = MutableLiveData<ProfileEditState>().apply { value = ProfileEditState.Idle }

    // region == Readonly UI Binding ==
    val remotePhone: LiveData<String> = internalRemotePhone
    val city: LiveData<City?> = internalCity
    val region: LiveData<Region?> = internalRegion
    val street: LiveData<String> = internalStreet

    // endregion == Readonly UI Binding ==

    // region == Events ==
    fun userNameTextChange(userName: String) {
        // Ignores echoes of the current value, so setting the field from the user stream does not
        // count as an edit.
        if (userName != this.userName.value) {
            handleUserNameChange(userName)
            checkFinishEnabled()
        }
    }

    fun userGenderClick() {
        // Emitting Idle right after the picker request makes the request a one-shot event, so it
        // is not replayed to a re-attached observer.
        handleFlowStateChange(ProfileEditState.SelectGender(Gender.getSelectableGenders()))
        handleFlowStateChange(ProfileEditState.Idle)
    }

    /**
     * Turns the stored birthday into picker arguments with a 0-based month. For example,
     * "2000/01/05" gives year 2000, month 0 and day 5.
     */
    fun userBirthdayClick() {
        try {
            // We assume that the format only use "yyyy/MM/dd".

            val rawDate = userBirthday.value!!
            // If the text does not match the pattern, getDateByFormat returns it unchanged. For
            // example, "2000-01-05" then fails toInt with NumberFormatException and falls into the
            // catch below.
            val year = getDateByFormat(PATTERN_BIRTHDAY, PATTERN_YEAR, rawDate).toInt()
            val month = getDateByFormat(PATTERN_BIRTHDAY, PATTERN_MONTH, rawDate).toInt() - 1
            val dayOfMonth = getDateByFormat(PATTERN_BIRTHDAY, PATTERN_DAY_OF_MONTH, rawDate).toInt()

            handleFlowStateChange(ProfileEditState.SelectBirthday(year, month, dayOfMonth))
            handleFlowStateChange(ProfileEditState.Idle)
        } catch (e: Exception) {
            // Thrown when userBirthday has no value or its parts can't be read as numbers.

            Logger.debug(TAG, " birthday format occur exception. $e")
            e.printStackTrace()

            // Because there is no default value, use Calendar to get default value.
            val calendar = Calendar.getInstance()

            // Calendar.MONTH is already 0-based, matching the month - 1 used on the normal path.
            handleFlowStateChange(
                ProfileEditState.SelectBirthday(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            )
            handleFlowStateChange(ProfileEditState.Idle)
        }
    }

    fun userEmailTextChange(userEmail: String) {
        if (userEmail != this.userEmail.value) {
            handleUserEmailChange(userEmail)
            // A changed email hides the resend option, because resending applies to the address
            // already stored.
            handleResendVisibleChange(false)
            checkFinishEnabled()
        }
    }

    fun phoneTextChange(phone: String) {
        if (phone != internalPhone.value) {
            handlePhoneChange(phone)
            checkFinishEnabled()
        }
    }

    fun cityClick() {
        // Does nothing until the city list has loaded.
        internalCityList.value?.let {
            handleFlowStateChange(ProfileEditState.SelectCity(it))
            handleFlowStateChange(ProfileEditState.Idle)
        }
    }

    fun regionClick() {
        // Does nothing until a city has been chosen or restored from the zipcode, since only then
        // is a region list set.
        internalRegionList.value?.let {
            handleFlowStateChange(ProfileEditState.SelectRegion(it))
            handleFlowStateChange(ProfileEditState.Idle)
        }
    }

    fun streetTextChange(street: String) {
        if (street != internalStreet.value) {
            handleStreetChange(street)
            checkFinishEnabled()
        }
    }

    fun genderSelected(gender: Gender) {
        if (gender != userGender.value) {
            handleUserGenderChange(gender)
            checkFinishEnabled()
        }
    }

    fun birthdaySelected(year: Int, month: Int, dayOfMonth: Int) {
        // The picker month is 0-based, so 1 is added. For example, (2000, 0, 5) gives "2000/1/5",
        // and the round trip below turns it into "2000/01/05".
        val rawDate = String.format(PATTERN_BIRTHDAY_FORMAT, year, month + 1, dayOfMonth)
        val destDate = getDateByFormat(PATTERN_BIRTHDAY, PATTERN_BIRTHDAY, rawDate)

        if (destDate != userBirthday.value) {
            handleUserBirthdayChange(destDate)
            checkFinishEnabled()
        }
    }

    fun citySelected(city: City) {
        // A new city invalidates the old region and zipcode, so both are cleared and the region
        // list is replaced by the city's list.
        if (city != internalCity.value) {
            handleCityChange(city)
            handleRegionListChange(city.regionList)
            handleRegionChange(null)
            handleAddressZipcodeChange(null)
            checkFinishEnabled()
        }
    }

    fun regionSelected(region: Region) {
        if (region != internalRegion.value) {
            handleRegionChange(region)
            // Builds the zipcode in the same "<city code>-<region code>" form that
            // processAddressZipcode splits. For example, city code 1 and region 2 give "1-2".
            internalCity.value?.let { city ->
                handleAddressZipcodeChange("${city.code}-${region.code}")
            }
            checkFinishEnabled()
        }
    }

    fun resendClick() {
        // Resend is reported as in progress on subscribe and as Idle when the call ends, whatever
        // the outcome.
        accountRepo
            .deletePolicies()
            .doOnSubscribe { handleFlowStateChange(ProfileEditState.ResendVerifyEmail) }
            .doFinally { handleFlowStateChange(ProfileEditState.Idle) }
            .subscribe(
                {
                    handleFlowStateChange(
                        ProfileEditState.ResendVerifyEmailSuccess(
                            // Message shown after the verify email was sent again.
                            resourceProvider.getString(2131952173)
                        )
                    )
                    // After a successful resend, Finish is disabled again until the next edit.
                    handleFinishEnabledChange(false)
                },
                { error ->
                    Logger.error(TAG, "Resend verify email occur exception.", error)
                    handleFlowStateChange(
                        ProfileEditState.ResendVerifyEmailFail(
                            errorTransformer.toErrorInfo(
                                error
                            )
                        )
                    )
                }
            )
            .addTo(disposables)
    }

    /**
     * Validates every field before sending anything. On failure it emits one FieldInvalid event
     * that flags each bad field, then Idle.
     */
    fun finishClick() {
        val name = userName.value
        val email = userEmail.value
        val isPhoneValid = isPhoneValid()
        val isAddressValid = isAddressValid()

        val currentCity = city.value
        val currentRegion = region.value
        val currentStreet = street.value

        // The address passes only if city, region and street are all filled or all empty. For
        // example, a city with no region and a blank street fails, flagging region and street but
        // not city.
        if (!name.isNotBlankText() || !email.orEmpty().matchesEmail() || !isPhoneValid || !isAddressValid) {
            handleFlowStateChange(
                ProfileEditState.FieldInvalid(
                    nameInvalid = !name.isNotBlankText(),
                    emailInvalid = !email.orEmpty().matchesEmail(),
                    phoneInvalid = !isPhoneValid,
                    cityInvalid = !isAddressValid && currentCity == null,
                    regionInvalid = !isAddressValid && currentRegion == null,
                    streetInvalid = !isAddressValid && currentStreet.isNullOrBlank()
                )
            )
            handleFlowStateChange(ProfileEditState.Idle)
            return
        }

        updateProfile()
    }
    // endregion == Events ==

    // region == Inner logic ==

    private fun updateProfile() {
        // These non-null assertions depend on the user stream having filled name, birthday, gender
        // and email before Finish is pressed.
        val name = userName.value!!.trim()
        val birthday = userBirthday.value!!
        val gender = userGender.value!!.value
        val email = userEmail.value!!
        // Only a number starting with "09" is sent. "0912345678" becomes country code "886" with
        // phone "912345678"; any other value, including empty, sends null for both.
        val phoneCountryCode =
            internalPhone.value?.takeIf { it.startsWith(PHONE_PREFIX) }?.let { PHONE_COUNTRY_CODE_TAIWAN }
        val phone =
            internalPhone.value?.takeIf { it.startsWith(PHONE_PREFIX) }?.substring(1)
        // Address and street are sent only when all three address parts are set; otherwise both
        // are null.
        val address = if (doesAddressHaveContent()) {
            internalAddressZipcode.value.toString()
        } else {
            null
        }
        val street = if (doesAddressHaveContent()) street.value else null

        accountRepo
            .updateProfile(name, birthday, gender, email, phoneCountryCode, phone, address, street)
            .doOnSubscribe { handleFlowStateChange(ProfileEditState.UpdateProfile) }
            .doFinally { handleFlowStateChange(ProfileEditState.Idle) }
            .subscribe(
                { isSameEmail ->
                    handleFlowStateChange(
                        ProfileEditState.UpdateProfileSuccess(
                            message = if (isSameEmail) {
                                // The update result reports whether the email stayed the same; a
                                // changed email gets the message asking for verification instead.
                                resourceProvider.getString(R.string.common_done)
                            } else {
                                resourceProvider.getString(R.string.common_verify_email)
                            }
                        )
                    )
                    // Dismissed follows the success event so the view can close after showing the
                    // message.
                    handleFlowStateChange(ProfileEditState.Dismissed)
                },
                { error ->
                    Logger.error(TAG, "Update profile occur exception.", error)
                    handleFlowStateChange(
                        ProfileEditState.UpdateProfileFail(
                            errorTransformer.toErrorInfo(
                                error
                            )
                        )
                    )
                }
            )
            .addTo(disposables)
    }

    /**
     * Reformats a date string by parsing it with sourcePattern and formatting with destPattern in
     * the default locale. If the text cannot be parsed, it is returned unchanged rather than
     * failing.
     */
    private fun getDateByFormat(
        sourcePattern: String,
        destPattern: String,
        date: String
    ): String {
        return try {
            SimpleDateFormat(
                destPattern,
                Locale.getDefault()
            ).format(
                SimpleDateFormat(
                    sourcePattern,
                    Locale.getDefault()
                ).parse(date)
            )
        } catch (e: ParseException) {
            e.printStackTrace()
            return date
        }
    }

    private fun fetchProfile() {
        // The success value is not read here; the form fields are filled from
        // memberManager.userObservable, and this call only drives the Loading, Loaded and failure
        // states.
        accountRepo
            .fetchProfile()
            .doOnSubscribe { handleFlowStateChange(ProfileEditState.Loading) }
            .doFinally { handleFlowStateChange(ProfileEditState.Idle) }
            .subscribe(
                {
                    handleFlowStateChange(ProfileEditState.Loaded)
                },
                { error ->
                    Logger.error(TAG, "Fetch profile occur exception.", error)
                    handleFlowStateChange(
                        ProfileEditState.FetchProfileFail(
                            errorTransformer.toErrorInfo(
                                error
                            )
                        )
                    )
                }
            )
            .addTo(disposables)
    }

    private fun registerUserObservable() {
        memberManager
            .userObservable
            .subscribe(
                { user ->
                    handleUserNameChange(user.getName())
                    // Any gender string other than the three listed, including a different case,
                    // maps to Gender.UNKNOWN.
                    val gender = when (user.getGender()) {
                        "male" -> Gender.MALE
                        "female" -> Gender.FEMALE
                        "private" -> Gender.PRIVATE
                        else -> Gender.UNKNOWN
                    }
                    handleUserGenderChange(gender)
                    handleUserBirthdayChange(user.getBirthday())
                    handleUserEmailChange(user.getEmail())
                    handleVerifyStatusChange(user.isEmailVerified())
                    handleResendVisibleChange(!user.isEmailVerified())
                    // Rebuilds the local "0…" form from either a separate country code or a "+886"
                    // prefix. For example, "+886912345678" becomes "0912345678". Any other number
                    // leaves both phone fields as they were.
                    when {
                        user.getPhoneCountryCode() == PHONE_COUNTRY_CODE_TAIWAN -> {
                            handleRemotePhoneChange("0" + user.getPhoneWithoutCountryCode())
                            handlePhoneChange("0" + user.getPhoneWithoutCountryCode())
                        }
                        user.getPhone().startsWith("+886") -> {
                            handleRemotePhoneChange("0${user.getPhone().substring(4)}")
                            handlePhoneChange("0${user.getPhone().substring(4)}")
                        }
                    }
                    handleAddressZipcodeChange(user.getAddressZipcode())
                    // Called after the zipcode write is posted, so the posted block here runs
                    // after it on the main thread and can read the new zipcode.
                    processAddressZipcode()
                    handleStreetChange(user.getAddressStreet())
                },
                { error ->
                    Logger.debug(TAG, " register user observable occur exception. $error ")
                    error.printStackTrace()
                }
            )
            .addTo(disposables)
    }

    private fun fetchRemoteCityList() {
        staticDataRepo
            .fetchCities()
            .subscribe(
                {
                    handleCityListChange(it)
                    // The second trigger for restoring city and region, used when the city list
                    // arrives after the user.
                    processAddressZipcode()
                },
                { error ->
                    Logger.debug(TAG, "fetch remote city list occur exception. $error ")
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
            )
            .addTo(disposables)
    }

    private fun processAddressZipcode() {
        viewModelScope.launch(Dispatchers.Main) {
            // Returns early until both the zipcode and the city list are known; whichever arrives
            // second completes the restore.
            val zipCode = internalAddressZipcode.value ?: return@launch
            val cityList = internalCityList.value ?: return@launch

            // The zipcode is stored as "<city code>-<region code>".
            val fragments = zipCode.split("-")
            // Matches codes by their string form. With "1-2", the city with code 1 is chosen, then
            // its region with code 2. If no city matches, nothing changes; if only the region is
            // missing, the city is still set and the region stays as it was.
            cityList.firstOrNull { it.code.toString() == fragments.first() }?.let { city ->
                handleCityChange(city)
                handleRegionListChange(city.regionList)
                city.regionList?.firstOrNull { it.code.toString() == fragments.last() }?.let { region ->
                    handleRegionChange(region)
                }
            }
        }
    }
    // endregion == Inner logic ==

    // region == State machine ==
    private fun handleUserEmailChange(value: String): Job {
        return GlobalScope.launch(coroutinesDispatcherProvider.main) {
            userEmail.value = value
        }
    }

    private fun handleUserNameChange(value: String): Job {
        return GlobalScope.launch(coroutinesDispatcherProvider.main) {
            userName.value = value
        }
    }

    private fun handleVerifyStatusChange(value: Boolean): Job {
        return viewModelScope.launch(coroutinesDispatcherProvider.main) {
            verified.value = value
        }
    }

    private fun handleUserGenderChange(value: Gender): Job {
        return GlobalScope.launch(coroutinesDispatcherProvider.main) {
            userGender.value = value
        }
    }

    private fun handleUserBirthdayChange(value: String): Job {
        return GlobalScope.launch(coroutinesDispatcherProvider.main) {
            userBirthday.value = value
        }
    }

    private fun handleRemotePhoneChange(value: String) {
        viewModelScope.launch(Dispatchers.Main) {
            internalRemotePhone.value = value
        }
    }

    private fun handlePhoneChange(value: String) {
        viewModelScope.launch(Dispatchers.Main) {
            internalPhone.value = value
        }
    }

    private fun handleStreetChange(value: String) {
        viewModelScope.launch(Dispatchers.Main) {
            internalStreet.value = value
        }
    }

    private fun handleCityChange(value: City) {
        viewModelScope.launch(Dispatchers.Main) {
            internalCity.value = value
        }
    }

    private fun handleCityListChange(value: List<City>) {
        viewModelScope.launch(Dispatchers.Main) {
            internalCityList.value = value
        }
    }

    private fun handleAddressZipcodeChange(value: String?) {
        viewModelScope.launch(Dispatchers.Main) {
            internalAddressZipcode.value = value
        }
    }

    private fun handleRegionListChange(value: List<Region>?) {
        viewModelScope.launch(Dispatchers.Main) {
            internalRegionList.value = value
        }
    }

    private fun handleRegionChange(value: Region?) {
        viewModelScope.launch(Dispatchers.Main) {
            internalRegion.value = value
        }
    }

    private fun handleFinishEnabledChange(value: Boolean): Job {
        return GlobalScope.launch(coroutinesDispatcherProvider.main) {
            finishEnabled.value = value
        }
    }

    /**
     * Every flow event goes through here, so paired calls such as an event and then Idle are
     * applied in the order they were posted.
     */
    private fun handleFlowStateChange(value: ProfileEditState): Job {
        return GlobalScope.launch(coroutinesDispatcherProvider.main) {
            flowState.value = value
        }
    }

    private fun handleResendVisibleChange(value: Boolean): Job {
        return GlobalScope.launch(coroutinesDispatcherProvider.main) {
            resendVisible.value = value
        }
    }
    // endregion == State machine ==

    // region == Others ==
    private fun checkFinishEnabled() {
        // Only flips false to true. It reads the current value, so a handleFinishEnabledChange
        // still waiting to run is not seen.
        if (finishEnabled.value == false) {
            handleFinishEnabledChange(true)
        }
    }

    private fun isPhoneValid(): Boolean {
        val phone = internalPhone.value

        val isLengthCorrect = phone?.length == PHONE_LENGTH
        val isStartWithZero = phone?.startsWith(PHONE_PREFIX) == true
        // An empty or missing phone counts as valid, because the phone is optional. "0912345678"
        // passes, while "912345678" (wrong length) and "0812345678" (wrong prefix) fail.
        return phone.isNullOrEmpty() || (isLengthCorrect && isStartWithZero)
    }

    private fun isAddressValid(): Boolean {
        return doesAddressHaveContent() || isAddressEmpty()
    }

    private fun isAddressEmpty(): Boolean {
        // A blank street counts as empty, so whitespace alone does not make a partial address.
        return city.value == null && region.value == null && street.value.isNullOrBlank()
    }

    private fun doesAddressHaveContent(): Boolean {
        return (city.value != null) && (region.value != null) && !street.value.isNullOrBlank()
    }
    // endregion == Others ==
}
