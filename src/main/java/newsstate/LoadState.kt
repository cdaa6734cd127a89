package newsstate

sealed class LoadState(private val state: Int) {

    object Hidden : LoadState(-1)
    object Pending : LoadState(0)
    object Shown : LoadState(1)
}
