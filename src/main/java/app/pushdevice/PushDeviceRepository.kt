/*
 * Contract for registering and unregistering a push device, each reporting success as a
 * Single<Boolean>.
 */
package app.pushdevice

import io.reactivex.Single
import com.welsavo.app.brivetec.entity.pushdevice.PushDevice

interface PushDeviceRepository {
    fun register(device: PushDevice): Single<Boolean>
    fun unregister(deviceId: String): Single<Boolean>
}
