/*
 * Declares the device lookup as a Single that emits one ZentaRelDevice list per request.
 */
package zentarel

import com.welsavo.app.brivetec.entity.zentarel.ZentaRelDevice
import io.reactivex.rxjava3.core.Single

interface ZentaRelRepository {

    fun fetchDevices(
        instanceId: String,
        deviceName: String,
        dramaName: String,
        dramaId: String
    ): Single<List<ZentaRelDevice>>
}
