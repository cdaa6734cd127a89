/*
 * Builds a PushDeviceApi client on the injected OkHttpClient, with Gson conversion and RxJava3
 * calls subscribed on the io scheduler, then reduces each response to its success flag.
 */
package app.member

import app.api.pushdevice.PushDeviceApi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import push.ApiBodyRegisterPushDevice
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MemberRepositoryImpl(okHttpClient: OkHttpClient) : MemberRepository {

    private val api: PushDeviceApi = Retrofit.Builder()
        .baseUrl("https://member.example")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(PushDeviceApi::class.java)

    /**
     * Sends a delete-push-device request for the installation id and keeps only the response's
     * success field.
     */
    override fun checkInstallation(installationId: String): Single<Boolean> {
        return api.deletePushDevice(installationId = installationId).map {
            it.success
        }
    }

    /**
     * Registers the installation id and fid pair as a push device; the emitted boolean is the
     * response's success field.
     */
    override fun checkFavorite(installationId: String, fid: String): Single<Boolean> {
        return api.registerPushDevice(ApiBodyRegisterPushDevice(installationId, fid)).map {
            it.success
        }
    }
}
