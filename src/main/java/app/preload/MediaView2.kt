package app.preload

interface MediaView2 {
    /**
     * ViewPagerMediaHelper sends these through perform as pages attach, get selected or leave.
     */
    enum class MediaViewAction {
        ATTACHED,
        PLAY,
        PAUSE,
        DETACHED
    }

    /**
     * Special marker. This MediaView is current in display. It is the sole selected view.
     */
    fun setSelected(target: Boolean)

    /**
     * Request a one-off event for the MediaView.
     */
    fun perform(action: MediaViewAction)

    /**
     * Is this view playing the media attached to it at the moment?
     */
    fun isPlaying(): Boolean
}
