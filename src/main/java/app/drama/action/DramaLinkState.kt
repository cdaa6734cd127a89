/*
 * States sent by checkDramaLink: Checking first, then exactly one of the other three.
 */
package app.drama.action

enum class DramaLinkState {
    Checking,
    Opened,
    Delisted,
    NothingOpened
}
