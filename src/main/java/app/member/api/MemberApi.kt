/*
 * Declares a single request whose result arrives as an RxJava Single of an untyped value.
 */
package app.member.api

import io.reactivex.rxjava3.core.Single

interface MemberApi {
    fun request(): Single<Any>
}
