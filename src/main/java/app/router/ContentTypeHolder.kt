package app.router

/**
 * The product type the user is browsing; ProductTypeParams sends it with each request. Null
 * when none is chosen.
 */
class ContentTypeHolder {
    @Volatile
    var contentType: String? = null
}
