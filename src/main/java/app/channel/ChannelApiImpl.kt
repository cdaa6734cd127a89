package app.channel

import api.content.ContentApi

import en.z_2

import fn.g_2

import okhttp3.OkHttpClient

class ChannelApiImpl(
    okHttpClient: OkHttpClient
) : ChannelApi {
    private val tag: String = ChannelApiImpl::class.java.simpleName
    /**
     * Built once per instance, so every call reuses the passed OkHttpClient and the fixed base
     * address.
     */
    private val service: ContentApi = z_2.b_2()
        .c("https://api.video.example")
        .g(okHttpClient)
        .a(g_2.d(sl.a_2.c()))
        .b(gn.a_2.f())
        .e()
        .b(ContentApi::class.java)

    override fun loadPrograms(channelId: Int, sortType: String, orderType: String, genre: String) =
        service.fetchChannelContents(channelId, sortType, orderType, genre)
}
