package app.api.update

import Tk.r_2
import app.update.ApiForceUpdate
import hn.f_2

/**
 * A fixed path with no parameters, so every call requests the same resource.
 */
interface ForceUpdateApi {

    @f_2("/system/forceUpdate")
    fun fetchForceUpdate(): r_2<ApiForceUpdate>
}
