package app.member.api

import Tk.Single

interface MemberApi {
    /**
     * Emits a single result, typed only as Any.
     */
    fun request(): Single<Any>
}
