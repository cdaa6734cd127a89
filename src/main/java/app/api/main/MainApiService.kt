package app.api.main

/** The main API client that ClientModule binds. */
interface MainApiService
