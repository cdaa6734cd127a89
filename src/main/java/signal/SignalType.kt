package signal

/**
 * Which signal the smart channel asks the FAST player to show.
 */
enum class SignalType {
    Primary,
    Secondary,
}
