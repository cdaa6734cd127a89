package com.welsavo.app.brivetec.api.comment.model

import java.io.Serializable

/** A comment as the older comment screen gets it: its id, author and messages (the last is its text). */
class Comment(
    val id: String,
    @com.google.gson.annotations.SerializedName("author") val user: CommentUser,
    val message: List<CommentText>
) : Serializable
