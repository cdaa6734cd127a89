/*
 * Drives a trailer player's overlay from a view binding. Taps on the space view toggle the overlay
 * controls with 300 ms fades, and a shown overlay hides itself after five seconds through a
 * main-thread Handler. The controlsVisible flag is shared by togglePlayback, hideControls and
 * setState, and hideRunnable is the single task that scrubbing, scheduleHide and cancelHide remove
 * and repost. Scrub ends and volume taps go to DramaInfoViewModel, and setState applies a whole
 * layout for one named state.
 */
package drama.info.trailer

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.ui.TimeBar
import app.ui.binding.VideoPlayerBinding2
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.drama.info.DramaInfoViewModel
import com.welsavo.player.widget.DefaultTimeBar
import app.image.load.ImageLoader
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class DramaInfoController(
        private val dramaInfoViewModel: DramaInfoViewModel,
        private val rootView: VideoPlayerBinding2
) {
    var mode: Int = 0
    private var volumeEnabled: Boolean = false
    /**
     * True while the overlay controls are shown. It starts false, so init hides the scrubber and
     * the first tap shows the controls.
     */
    private var controlsVisible: Boolean = false
    /**
     * Bound to the main looper, so hideRunnable runs on the UI thread and may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance, so removeCallbacks(hideRunnable) cancels every hide this controller has
     * queued.
     */
    private val hideRunnable = Runnable { hideControls() }

    init {
        rootView.progress.setScrubberVisible(controlsVisible)
        setupPlaybackClick()
        setupVolumeClick()
        setupTimeBar()
    }

    /**
     * Resets alpha to 0 before animating to 1, so the fade always starts from transparent. The
     * listener makes a GONE view visible when the animation starts.
     */
    private fun fadeIn(view: View) {
        view.alpha = 0f
        view.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(FadeInStartListener(view)) // Attach listener
                .start()
    }

    /**
     * After the fade, the listener sets the view GONE and restores alpha to 1, so a later plain
     * visibility change shows it opaque.
     */
    private fun fadeOut(view: View) {
        view.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(FadeOutEndListener(view)) // Attach listener
                .start()
    }

    /**
     * Fades views only if the controls are shown, so a late or repeated run does nothing beyond
     * clearing the flag.
     */
    private fun hideControls() {
        if (controlsVisible) {
            fadeOut(rootView.play)
            fadeOut(rootView.ivTheme)
            fadeOut(rootView.ivPaper)
            fadeIn(rootView.ivPageDialog)
            setScrubberVisible(false)
        }
        controlsVisible = false
    }

    private fun setupPlaybackClick() {
        rootView.space.setOnClickListener {
            togglePlayback(it)
        }
    }

    /**
     * Showing queues hideRunnable for 5000 ms, and hiding removes it, so a hide queued by an
     * earlier show cannot fire after a manual hide.
     */
    private fun togglePlayback(view: View) {
        if (controlsVisible) {
            controlsVisible = false
            fadeOut(rootView.play)
            fadeOut(rootView.ivTheme)
            fadeOut(rootView.ivPaper)
            fadeIn(rootView.ivPageDialog)
            handler.removeCallbacks(hideRunnable)
        } else {
            controlsVisible = true
            fadeIn(rootView.play)
            fadeIn(rootView.ivTheme)
            fadeIn(rootView.ivPaper)
            fadeOut(rootView.ivPageDialog)
            handler.postDelayed(hideRunnable, 5000L)
        }
        rootView.progress.setScrubberVisible(controlsVisible)
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun setupTimeBar() {
        rootView.progress.addListener(object : TimeBar.OnScrubListener,
                DefaultTimeBar.OnScrubListener {
            override fun onScrubMove(timeBar: TimeBar, position: Long) {}

            // Sends the final position to the view model and replaces any pending hide with an
            // immediate one. It then sets the pause icon and playing text, the same values that
            // PLAY sets.
            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                dramaInfoViewModel.timeBarChange(position)
                handler.removeCallbacks(hideRunnable)
                handler.post(hideRunnable)
                setScrubberVisible(false)
                setPlaybackIcon(R.drawable.ic_player_pause)
                setPlaybackText(rootView.root.context.getString(R.string.player_text_playing))
            }

            override fun onScrubAction(timeBar: TimeBar?, position: Long) {}

            // Shows the scrubber while dragging even when the overlay is hidden, and onScrubStop
            // hides it again.
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                setScrubberVisible(true)
            }
        })
    }

    private fun setupVolumeClick() {
        rootView.ivPrediction.setOnClickListener { toggleVolume(it) }
    }

    /**
     * The flag starts false, so the first tap sends true to the view model.
     */
    private fun toggleVolume(view: View) {
        volumeEnabled = !volumeEnabled
        dramaInfoViewModel.setVolumeEnabled(volumeEnabled)
    }

    fun setPlaybackClickListener(listener: (View) -> Unit) {
        rootView.play.setOnClickListener { listener(it) }
    }

    fun setPlaybackIcon(resId: Int){
        rootView.play.setImageResource(resId)
    }

    /**
     * These setters map false to GONE rather than INVISIBLE, so a hidden view gives up its layout
     * space.
     */
    fun setPlaybackIconVisible(isVisible: Boolean){
        rootView.play.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setPlaybackText(text: String){
        rootView.ivTheme.text = text
    }

    fun setPlaybackTextVisible(isVisible: Boolean){
        rootView.ivTheme.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Shows the placeholder until the image arrives, then cross-fades to the loaded image.
     */
    fun loadThumbnail(thumbnailUrl: String?) {
        ImageLoader.with(rootView.root.context)
                .load(thumbnailUrl)
                .placeholder(R.drawable.bg_thumbnail_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(rootView.ivPaperCover)
    }

    fun setThumbnailClickListener(listener: (View) -> Unit) {
        rootView.ivPaperCover.setOnClickListener { listener(it) }
    }

    fun setDuration2(durationInMillis: Long) {
        rootView.progress.setDuration(durationInMillis)
    }

    fun setPosition(positionInMillis: Long) {
        rootView.progress.setPosition(positionInMillis)
    }

    fun setScrubberVisible(isVisible: Boolean) {
        rootView.progress.setScrubberVisible(isVisible)
    }

    fun setTimeBarVisible(isVisible: Boolean) {
        rootView.progress.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Changes only the local flag and does not notify the view model, so the next toggleVolume
     * flips from this value.
     */
    fun setVolumeEnabled(enabled: Boolean) {
        volumeEnabled = enabled
    }

    fun setVolumeIcon(resId: Int) {
        rootView.ivPrediction.setImageResource(resId)
    }

    fun setVolumeVisible(isVisible: Boolean) {
        rootView.ivPrediction.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun isVolumeEnabled(): Boolean = volumeEnabled

    /**
     * Runs the hide on the next main-loop pass instead of after a delay. Removing the task first
     * keeps at most one copy queued.
     */
    fun scheduleHide() {
        handler.removeCallbacks(hideRunnable)
        handler.post(hideRunnable)
    }

    fun cancelHide() {
        handler.removeCallbacks(hideRunnable)
    }

    /**
     * Any string other than the four handled here changes nothing. DEFAULT and END differ only in
     * the volume button, which END shows. PLAY hides the play views but still sets their pause
     * icon and playing text, so they are ready when a tap brings them back.
     */
    fun setState(type: String) {
        when (type) {
            "DEFAULT" -> {
                setDisplayBlockVisible(false)
                setPlayerDimVisible(true)
                setNavbarDimVisible(false)
                setTimeBarVisible(false)
                setVolumeVisible(false)
                setPlaybackIconVisible(true)
                setPlaybackTextVisible(true)
                setPlaybackIcon(R.drawable.ic_player_play)
                setPlaybackText(rootView.root.context.getString(R.string.player_text_watching_content))
            }

            "END" -> {
                setDisplayBlockVisible(false)
                setPlayerDimVisible(true)
                setNavbarDimVisible(false)
                setTimeBarVisible(false)
                setVolumeVisible(true)
                setPlaybackIconVisible(true)
                setPlaybackTextVisible(true)
                setPlaybackIcon(R.drawable.ic_player_play)
                setPlaybackText(rootView.root.context.getString(R.string.player_text_watching_content))
            }

            "PLAY" -> {
                setDisplayBlockVisible(true)
                setPlayerDimVisible(false)
                setNavbarDimVisible(true)
                setTimeBarVisible(true)
                setVolumeVisible(true)
                setPlaybackIconVisible(false)
                setPlaybackTextVisible(false)
                setPlaybackIcon(R.drawable.ic_player_pause)
                setPlaybackText(rootView.root.context.getString(R.string.player_text_playing))
            }

            "PAUSE" -> {
                // PAUSE marks the controls as shown but leaves space, the time bar and volume
                // unchanged and queues no hide. The overlay therefore stays until a tap or a hide
                // call.
                controlsVisible = true
                setPlayerDimVisible(true)
                setNavbarDimVisible(false)
                setPlaybackIconVisible(true)
                setPlaybackTextVisible(true)
                setPlaybackIcon(R.drawable.ic_player_play)
                setPlaybackText(rootView.root.context.getString(R.string.player_text_pause))
            }
        }
    }

    fun setDisplayBlockVisible(isVisible: Boolean){
        rootView.space.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setPlayerDimVisible(isVisible: Boolean){
        rootView.ivPaper.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setLoadingVisible(isVisible: Boolean){
        rootView.loadingView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setNavbarDimVisible(isVisible: Boolean){
        rootView.ivPageDialog.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    companion object

}
