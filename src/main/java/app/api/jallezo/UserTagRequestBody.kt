package app.api.jallezo

/**
 * Body of the user-tag PATCH: the ids of the tags the user adds (DramaApiImpl.addTag).
 */
data class UserTagRequestBody(
    val ids: List<Int>
)
