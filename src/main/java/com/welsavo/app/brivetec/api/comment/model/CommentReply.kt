package com.welsavo.app.brivetec.api.comment.model

import java.io.Serializable

/** A reply to a comment: its id, author and messages (the last is its text). */
class CommentReply(
    val id: String,
    @com.google.gson.annotations.SerializedName("author") val user: CommentUser,
    val message: List<CommentText>
) : Serializable
