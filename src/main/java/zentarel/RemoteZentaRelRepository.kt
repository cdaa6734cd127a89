/*
 * Fetches device entries through NewsRepository.fetchNews and turns each API device into a
 * ZentaRelDevice holding its device name, drama name and drama id. The conversion runs inside map
 * on the Single. A fetch error therefore passes through unchanged, and an empty list maps to an
 * empty list.
 */
package zentarel

import com.welsavo.app.brivetec.entity.zentarel.ZentaRelDevice
import io.reactivex.rxjava3.core.Single
import playback2.ApiZentaRelDevice
import app.news.repository.NewsRepository

class RemoteZentaRelRepository(private val zentaRelApiClient: NewsRepository) : ZentaRelRepository {

    override fun fetchDevices(
        instanceId: String,
        deviceName: String,
        dramaName: String,
        dramaId: String
    ): Single<List<ZentaRelDevice>> {

        return zentaRelApiClient.fetchNews(instanceId, deviceName, dramaName, dramaId)
            .map { mapDevices(it) }
    }

    private fun mapDevices(apiZentaRelDeviceList: List<ApiZentaRelDevice>): List<ZentaRelDevice> {
        return apiZentaRelDeviceList.map { toDomainDevice(it) }
    }

    private fun toDomainDevice(apiZentaRelDevice: ApiZentaRelDevice): ZentaRelDevice {
        return apiZentaRelDevice.run {
            // Arguments are passed by position, so their order must match the ZentaRelDevice
            // constructor.
            ZentaRelDevice(
                deviceName,
                dramaName,
                dramaId
            )
        }
    }
}
