package norlavo

/**
 * Where the capture of a view stands.
 */
internal enum class MaskState {
    Pending,
    Captured,
    Failed,
    Timeout,
}
