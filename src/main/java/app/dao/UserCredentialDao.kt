/*
 * Holds the locally stored UserCredential, read once or observed as a Flowable list.
 * saveUserCredential checks getCurrentCredential first to choose between insert and update, so
 * callers never pick the operation themselves.
 */
package app.dao

import io.reactivex.rxjava3.core.Flowable
import app.billing2.UserCredential

interface UserCredentialDao {

    fun getCurrentCredential(): UserCredential?

    fun insert(userCredential: UserCredential)

    fun update(userCredential: UserCredential)

    fun saveUserCredential(userCredential: UserCredential) {
        val localCredential = this.getCurrentCredential()
        // Whole seconds since the epoch, e.g. 12345 ms gives 12. An insert stamps both timestamps
        // with it, while an update keeps the stored createTimestamp.
        val currentTimestamp = System.currentTimeMillis() / 1000

        if (localCredential == null) {
            this.insert(
                userCredential.copy(
                    createTimestamp = currentTimestamp,
                    updateTimestamp = currentTimestamp
                )
            )
        } else {
            this.update(
                userCredential.copy(
                    createTimestamp = localCredential.createTimestamp,
                    updateTimestamp = currentTimestamp
                )
            )
        }
    }

    fun clear()

    fun observeAll(): Flowable<List<UserCredential>>
}
