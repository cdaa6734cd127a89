package com.welsavo.app.brivetec.api.comment.model

import java.io.Serializable

/** One version of a comment's or reply's text. */
class CommentText(val content: String) : Serializable
