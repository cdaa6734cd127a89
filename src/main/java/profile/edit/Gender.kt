/*
 * Gender choices, each pairing a display string resource with a numeric value, plus the list
 * offered for selection.
 */
package profile.edit

import androidx.annotation.StringRes
import com.welsavo.app.brivetec.R

enum class Gender(
    @StringRes val textRes: Int,
    val value: Int
) {
    /**
     * value does not follow declaration order: MALE is 1 but FEMALE is 0.
     */
    MALE(
        R.string.member_male,
        1
    ),
    FEMALE(
        R.string.member_female,
        0
    ),
    PRIVATE(
        R.string.member_private,
        2
    ),
    UNKNOWN(
        R.string.member_unknown,
        -1
    );

    companion object {
        // filter out unknown gender
        fun getSelectableGenders(): List<Gender> {
            // Keeps declaration order, giving MALE, FEMALE, PRIVATE.
            return Gender.entries.filter {
                it != UNKNOWN
            }
        }
    }
}
