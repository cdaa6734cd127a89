package app.api.main

import okhttp3.OkHttpClient

/** Built by ClientModule with its secure client; no caller makes a request through it yet. */
class MainApi(okHttpClient: OkHttpClient) : MainApiService
