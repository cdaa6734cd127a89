package app.retry

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer
import com.welsavo.app.brivetec.network.exception.AccessTokenInvalidException

/**
 * Token 不合法時的自動重試策略
 */
class AccessTokenRetry {
    companion object Factory {
        /**
         * 如果 Token 不合法
         * 會重試一次
         */
        fun <T : Any> transformer(): SingleTransformer<T, T> {
            return SingleTransformer { it.retryOnTokenInvalid() }
        }

        /**
         * While the token is invalid, retries without a limit; any other error passes
         * downstream unchanged.
         */
        fun <T : Any> noLimitReTry(): SingleTransformer<T, T> {
            return SingleTransformer { upstream -> upstream.retry { it.isAccessTokenInvalid } }
        }

        /**
         * For RxJava 2 callers: retries once while the token is invalid, subscribed on the io
         * scheduler.
         */
        fun <T : Any> schedulerTransformer(): io.reactivex.SingleTransformer<T, T> {
            return io.reactivex.SingleTransformer { upstream ->
                upstream.retry(1) { it.isAccessTokenInvalid }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            }
        }

        /**
         * 當 Token 不合法的時候
         * 對 API 最多重試一次
         */
        private fun <T : Any> Single<T>.retryOnTokenInvalid(): SingleSource<T> {
            val tokenInvalidPredicate: (Throwable) -> Boolean = { it.isAccessTokenInvalid }
            // retry(1) resubscribes at most once, and only for AccessTokenInvalidException; any
            // other error, or a second failure, passes downstream unchanged.
            return this.retry(1) { tokenInvalidPredicate.invoke(it) }
        }

        private val Throwable.isAccessTokenInvalid: Boolean
            get() = this is AccessTokenInvalidException
    }
}
