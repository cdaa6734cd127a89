/*
 * Contract for logging out, optionally unregistering the push device first.
 */
package logout

import io.reactivex.rxjava3.core.Single

interface LogoutUseCase {

    fun logout(unregisterPushDevice: Boolean): Single<Unit>
}
