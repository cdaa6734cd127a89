package repository

import com.google.gson.GsonBuilder
import com.welsavo.app.brivetec.entity.comment.Comment
import com.welsavo.app.brivetec.entity.comment.PagingResponse
import com.welsavo.app.brivetec.entity.comment.Reply
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * A series' comments and their replies: pages of them (the next page by the link the last one gave),
 * the pinned ones, posting and deleting, and blocking a comment's author.
 */
class CommentRepository(okHttpClient: OkHttpClient) {

    private interface CommentApi {
        @GET("comments/dramas/{dramaId}/comments")
        fun comments(@Path("dramaId") dramaId: String, @Query("pinned") pinned: Boolean): Single<PagingResponse<Comment>>

        @GET
        fun comments(@Url url: String): Single<PagingResponse<Comment>>

        @POST("comments/dramas/{dramaId}/comments")
        fun createComment(@Path("dramaId") dramaId: String, @Body body: Map<String, String>): Single<Comment>

        @DELETE("comments/dramas/{dramaId}/comments/{commentId}")
        fun deleteComment(@Path("dramaId") dramaId: String, @Path("commentId") commentId: String): Completable

        @GET("comments/dramas/{dramaId}/comments/{commentId}/replies")
        fun replies(@Path("dramaId") dramaId: String, @Path("commentId") commentId: String): Single<PagingResponse<Reply>>

        @GET
        fun replies(@Url url: String): Single<PagingResponse<Reply>>

        @POST("comments/dramas/{dramaId}/comments/{commentId}/replies")
        fun createReply(@Path("dramaId") dramaId: String, @Path("commentId") commentId: String, @Body body: Map<String, String>): Single<Reply>

        @DELETE("comments/dramas/{dramaId}/comments/{commentId}/replies/{replyId}")
        fun deleteReply(@Path("dramaId") dramaId: String, @Path("commentId") commentId: String, @Path("replyId") replyId: String): Completable

        @POST("comments/blacklist")
        fun block(@Body body: Map<String, String>): Completable

        @GET("comments/blacklist")
        fun blacklist(): Single<Blacklist>
    }

    private class Blacklist(val isActive: Boolean)

    private val api = Retrofit.Builder()
        .baseUrl("https://comment.videoapp.example/")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssX").create()))
        .build().create(CommentApi::class.java)

    fun fetchFirstComments(dramaId: String): Single<PagingResponse<Comment>> = api.comments(dramaId, false)

    fun fetchNextComments(nextUrl: String): Single<PagingResponse<Comment>> = api.comments(nextUrl)

    fun fetchPinnedComments(dramaId: String): Single<PagingResponse<Comment>> = api.comments(dramaId, true)

    fun createComment(dramaId: String, name: String, picture: String, content: String): Single<Comment> =
        api.createComment(dramaId, mapOf("name" to name, "photo" to picture, "content" to content))

    fun deleteComment(dramaId: String, commentId: String): Completable = api.deleteComment(dramaId, commentId)

    fun fetchReplies(dramaId: String, commentId: String): Single<PagingResponse<Reply>> = api.replies(dramaId, commentId)

    fun getNextReplies(nextUrl: String): Single<PagingResponse<Reply>> = api.replies(nextUrl)

    fun createReply(dramaId: String, commentId: String, name: String, picture: String, content: String): Single<Reply> =
        api.createReply(dramaId, commentId, mapOf("name" to name, "photo" to picture, "content" to content))

    fun deleteReply(dramaId: String, commentId: String, replyId: String): Completable = api.deleteReply(dramaId, commentId, replyId)

    fun blockUser(userId: String): Completable = api.block(mapOf("userId" to userId))

    /** Whether the member's blacklist is in force (then the lists are fetched again). */
    fun fetchBlacklist(): Single<Boolean> = api.blacklist().map { it.isActive }
}
