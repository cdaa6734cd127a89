package com.welsavo.app.brivetec.api.comment

import com.welsavo.app.brivetec.api.comment.model.ApiPageResult
import com.welsavo.app.brivetec.api.comment.model.ApiResponse
import com.welsavo.app.brivetec.api.comment.model.ApiResult
import com.welsavo.app.brivetec.api.comment.model.CommentReply
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * The older comment screen's requests: a comment's replies page by page (the next by its cursor),
 * posting and deleting a reply.
 */
class CommentsApiClient(retrofit: Retrofit) {

    private interface CommentsService {
        @GET("comments/dramas/{dramaId}/comments/{commentId}/replies")
        fun replies(@Path("dramaId") dramaId: Int, @Path("commentId") commentId: String): Single<ApiResponse<CommentReply>>

        @GET
        fun replies(@Url cursor: String): Single<ApiResponse<CommentReply>>

        @POST("comments/dramas/{dramaId}/comments/{commentId}/replies")
        fun createReply(@Path("dramaId") dramaId: Int, @Path("commentId") commentId: String, @Body body: Map<String, String>): Single<CommentReply>

        @DELETE("comments/dramas/{dramaId}/comments/{commentId}/replies/{replyId}")
        fun deleteReply(@Path("dramaId") dramaId: Int, @Path("commentId") commentId: String, @Path("replyId") replyId: String): Completable
    }

    private val service = retrofit.create(CommentsService::class.java)

    fun getReplies(dramaId: Int, commentId: String): Single<ApiResponse<CommentReply>> = service.replies(dramaId, commentId)

    fun getMoreReplies(cursor: String?): Single<ApiResponse<CommentReply>> = service.replies(cursor.orEmpty())

    fun createReply(dramaId: Int, commentId: String, text: String): Single<ApiPageResult<CommentReply>> =
        service.createReply(dramaId, commentId, mapOf("content" to text)).map { ApiPageResult(it) }

    fun deleteReply(dramaId: Int, commentId: String, replyId: String): Single<ApiResult> =
        service.deleteReply(dramaId, commentId, replyId).toSingleDefault(ApiResult())
}
