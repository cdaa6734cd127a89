package ads

/**
 * Closed set of modes, so a `when` over it needs no else branch.
 */
sealed interface ReadingMode {
    data object None : ReadingMode

    data object Block : ReadingMode

    data object Readability : ReadingMode
}
