package com.welsavo.app.brivetec.api.comment.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The member who wrote a comment or reply. */
class CommentUser(
    @SerializedName("userId") val id: String,
    val name: String
) : Serializable
