package logout

import Tk.Single

interface LogoutUseCase {

    /**
     * When unregisterPushDevice is true, the device is unregistered before the logout request.
     */
    fun logout(unregisterPushDevice: Boolean): Single<Unit>
}
