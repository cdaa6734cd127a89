/*
 * States of the profile edit screen, grouped by numeric code into flows: loading the profile,
 * gender and birthday pickers, field checks and submission, resending the verification email, city
 * and region pickers, and dismissal. Each subtype passes a fixed code to the private state field.
 * Objects carry no data, while the data classes carry picker options, date parts, per-field
 * invalid flags, a success message or an AppError.
 */
package profile.edit

import app.error.AppError
import com.welsavo.app.brivetec.entity.city.City
import com.welsavo.app.brivetec.entity.city.Region

/**
 * state is private and no shown member reads it; equality of the data subclasses compares only
 * their own constructor fields, never this code.
 */
sealed class ProfileEditState(private val state: Int) {

    /*
        idle
     */
    object Idle : ProfileEditState(0)

    /*
        10 ~ 12: profile
     */
    object Loading : ProfileEditState(10)
    object Loaded : ProfileEditState(11)
    data class FetchProfileFail(val errorInfo: AppError) : ProfileEditState(12)

    /*
        20 ~ 29: select gender
     */
    data class SelectGender(val genders: List<Gender>) : ProfileEditState(20)

    /*
        30 ~ 39: select birthday
     */
    data class SelectBirthday(val year: Int, val month: Int, val dayOfMonth: Int) : ProfileEditState(30)

    /*
        40 ~ 49: submit edit profile
     */
    data class FieldInvalid(
        val nameInvalid: Boolean,
        val emailInvalid: Boolean,
        val phoneInvalid: Boolean,
        val cityInvalid: Boolean,
        val regionInvalid: Boolean,
        val streetInvalid: Boolean
    ) : ProfileEditState(40)
    object UpdateProfile : ProfileEditState(50)
    data class UpdateProfileSuccess(val message: String) : ProfileEditState(51)
    data class UpdateProfileFail(val errorInfo: AppError) : ProfileEditState(52)

    /*
        60~ 69: resend verify email
     */
    object ResendVerifyEmail : ProfileEditState(60)
    data class ResendVerifyEmailSuccess(val message: String) : ProfileEditState(61)
    data class ResendVerifyEmailFail(val errorInfo: AppError) : ProfileEditState(62)

    /*
        70 ~ 89: select city
     */
    data class SelectCity(val cityList: List<City>) : ProfileEditState(70)
    data class SelectRegion(val regionList: List<Region>) : ProfileEditState(71)

    /*
        99: dismissed
     */
    object Dismissed : ProfileEditState(99)
}
