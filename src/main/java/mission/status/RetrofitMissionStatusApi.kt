package mission.status

import Tk.r_2
import app.mission.model.ApiBodyTorreVanComplete
import en.z_2
import fn.g_2
import okhttp3.OkHttpClient

class RetrofitMissionStatusApi(okHttpClient: OkHttpClient) : MissionStatusApi {
    private var service: syriren.MissionStatusApi = z_2.b_2()
            .c("https://api.video.example")
            .g(okHttpClient)
            .a(g_2.d(sl.a_2.c()))
            .b(gn.a_2.f())
            .e()
            .b(syriren.MissionStatusApi::class.java)

    override fun checkStatus(missionId: String): r_2<Boolean> {
        // Sends an empty sticker-complete body and reduces the response to its isSuccess flag.
        return service.updateMissionStatus(missionId, ApiBodyTorreVanComplete()).v { it.isSuccess }
    }
}
