/*
 * A loading indicator's show-or-hide signal; the private constructor leaves hide() and show() as
 * the only way to create one.
 */
package com.welsavo.app.brivetec.entity.network

class LoadingState private constructor(val status: Status) {
    enum class Status {
        SHOW,
        HIDE
    }

    companion object {

        fun hide(): LoadingState = LoadingState(Status.HIDE)

        fun show(): LoadingState = LoadingState(Status.SHOW)
    }
}
