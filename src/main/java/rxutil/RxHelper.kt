package rxutil

import access.AccessGate
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleTransformer

object RxHelper {

    /**
     * While the gate blocks, the value is replaced by [fallback]; otherwise it passes unchanged.
     */
    fun <T : Any> withFallback(gate: AccessGate, fallback: T): SingleTransformer<T, T> =
        SingleTransformer { upstream ->
            upstream.map { if (gate.isBlocked()) fallback else it }
        }

    /**
     * Pairs the value with the value of [other], once both have arrived.
     */
    fun <T : Any, R : Any> zipWith(other: Single<R>): SingleTransformer<T, Pair<T, R>> =
        SingleTransformer { upstream ->
            upstream.zipWith(other) { first, second -> Pair(first, second) }
        }
}
