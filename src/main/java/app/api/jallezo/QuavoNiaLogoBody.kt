package app.api.jallezo

/**
 * Body of the user-tag POST: the titles of the tags the user creates (DramaApiImpl.postComment).
 */
data class QuavoNiaLogoBody(
    val titles: List<String>
)
