package app.router

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The coroutine dispatchers the view models and workers run on, held apart so they can be swapped.
 */
interface DispatcherProvider {
    val main: CoroutineDispatcher
    val ioDispatcher: CoroutineDispatcher
    val io: CoroutineDispatcher
    val defaultDispatcher: CoroutineDispatcher

    fun main(): CoroutineDispatcher = main

    fun io(): CoroutineDispatcher = io

    fun default(): CoroutineDispatcher = defaultDispatcher
}
