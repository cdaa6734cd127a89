/*
 * Holds the locally stored UserProfile, read once or observed both as a coroutine Flow and as an
 * RxJava Flowable. saveUserProfile inserts or updates depending on whether getCurrentProfile
 * returns a row.
 */
package app.dao

import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.flow.Flow
import app.billing2.UserProfile

interface UserProfileDao {

    fun getCurrentProfile(): UserProfile?

    fun observeProfileList(): Flow<List<UserProfile>>

    fun observeProfiles(): Flowable<List<UserProfile>>

    fun insert(userProfile: UserProfile)

    fun update(userProfile: UserProfile)

    fun saveUserProfile(userProfile: UserProfile) {
        val localProfile = this.getCurrentProfile()
        // Whole seconds, e.g. 12345 ms gives 12. An insert stamps both timestamps with it, while
        // an update keeps the stored createTimestamp and refreshes only updateTimestamp.
        val currentTimestamp = System.currentTimeMillis() / 1000L

        if (localProfile == null) {
            this.insert(
                userProfile.copy(
                    createTimestamp = currentTimestamp,
                    updateTimestamp = currentTimestamp
                )
            )
        } else {
            this.update(
                userProfile.copy(
                    createTimestamp = localProfile.createTimestamp,
                    updateTimestamp = currentTimestamp
                )
            )
        }
    }

    fun clear()
}
