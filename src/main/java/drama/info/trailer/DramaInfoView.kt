/*
 * Binds drama detail data into the views of a ChannelPageBinding and forwards user actions to a
 * DramaInfoViewModel. Host code pushes state through setters (episode id, rating, user rating,
 * playing flag), and those values are read later by getEpisodeLabel, updateRatingText, the
 * play-button click handler and the scroll handler, so the setters must run before those readers
 * for the labels to be current. bindDramaName wires the scroll, layout, animation and Compose
 * episode-section listeners, and each call adds another set. Scroll events change the toolbar
 * look, schedule a delayed recommendation impression check and ask AdButtonController to
 * re-evaluate the floating buttons. The controller's requested-button callback resizes a bottom
 * spacer.
 */
package drama.info.trailer

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.brivetec.player.MemberManager
import app.drama3.DramaDetail
import app.image.load.ImageLoader
import app.impression.ViewImpressionChecker
import app.support.getActionBarSize
import app.support.isNotBlankText
import app.support.setMarkdown
import app.ui.binding.ChannelPageBinding
import app.ui.binding.PlayerToolbarBinding
import app.ui.binding.RecyclerTextBinding
import mileria.MediaRouteUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.ui.drama.info.DramaInfoViewModel
import com.welsavo.app.brivetec.widget.QuavoNiaCardView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import player.ad.AdButtonController
import ui.state.EpisodeSectionUiState
import ui.state.PlaybackCommand
import java.util.concurrent.TimeUnit

class DramaInfoView(
  private val memberManager: MemberManager,
  private val dramaInfoViewModel: DramaInfoViewModel,
  private val binding: ChannelPageBinding
) {

  /**
   * Both bindings are bound over the roots of included layouts, so they refer to the same views
   * that binding already holds, not copies.
   */
  private val toolbarBinding = PlayerToolbarBinding.bind(binding.statusBinding.root)
  private val recommendationBinding = RecyclerTextBinding.bind(binding.extraBinding.root)

  /**
   * The controller decides the final visibility of both floating buttons over composeTop. Its
   * change callback is a method reference, so the spacer height follows whether any button is
   * requested.
   */
  private val floatingButtonController = AdButtonController(
    adView = binding.composeTop,
    buttons = listOf(binding.iconImage, binding.thumbnailImage),
    onHasRequestedButtonChanged = ::setBottomSpaceForFloatingButton
  )

  /**
   * A value of 0 means no episode is chosen. getEpisodeLabel then shows the add-episode prompt,
   * and playEpisodeOnClick falls back to the first episode.
   */
  private var selectedEpisodeId: Int = 0
  private var isMovie = false
  /**
   * Set by bindDramaInfo when episodeAvailable is 0. It takes precedence over selectedEpisodeId in
   * getEpisodeLabel.
   */
  private var noEpisodeAvailable = false
  private var isPlaying = false
  /**
   * updateRatingText treats 0F as "no rating" for both rating and userRating.
   */
  private var rating: Float = 0F
  private var userRating: Float = 0F
  /**
   * Stays 0 until the first global layout of spaceRight. Until then, any positive scroll while
   * playing counts as past the header.
   */
  private var headerHeight: Int = 0

  fun getMiniControllerStub(): ViewStub = binding.placeholderStub

  /**
   * The lambda defers to playEpisodeOnClick, so the episode is resolved at click time from the
   * current selectedEpisodeId and view model data, not when the listener is created.
   */
  fun createEpisodeClickListener(): (View) -> Unit =
    { playEpisodeOnClick(it) }

  /**
   * An empty description is ignored. If titleView already has text, both parts are merged through
   * the autoPlayTitle format. bindDramaInfo overwrites titleView with the announcement, so this
   * must run after it for the merge to happen.
   */
  fun bindDescription(description: String) {
    if (description.isNotEmpty()) {
      if (binding.titleView.text.isNotEmpty()) {
        binding.titleView.text = binding.root.context.getString(
          R.string.autoPlayTitle,
          description,
          binding.titleView.text
        )
      } else {
        binding.titleView.text = description
        binding.titleView.visibility = View.VISIBLE
      }
    }
  }

  /**
   * Traces: with noEpisodeAvailable true, the result is episode_not_yet whatever the id is; with
   * id 0, it is the add-episode prompt; with id 5 on a non-movie, it is m_episode_play formatted
   * with 5.
   */
  fun getEpisodeLabel(): String {
    return when {
      noEpisodeAvailable -> binding.root.context.getString(R.string.episode_not_yet)
      selectedEpisodeId == 0 -> binding.root.context.getString(R.string.m_previous_add_episode_desc)
      else -> {
        if (isMovie) {
          binding.root.context.getString(R.string.play_movie)
        } else {
          binding.root.context.getString(R.string.m_episode_play, selectedEpisodeId)
        }
      }
    }
  }

  fun setPrimaryClickListener(listener: (View) -> Unit) {
    binding.emptyText.setOnClickListener(listener)
  }

  /**
   * The delay runs on RxJava's computation scheduler, then hops to the main thread to read view
   * state. The returned Disposable is dropped, so a pending check cannot be cancelled, and every
   * scroll event schedules its own check.
   */
  @SuppressLint("CheckResult")
  fun refreshEpisodes() {
    Observable.just(Unit)
      .delay(200, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        sendRecommendationImpression()
      }
  }

  fun bindQuavoNia(quavoNia: QuavoNia?) {
    // A null value hides the card and skips all binding below.
    binding.channelCard.visibility = if (quavoNia != null) View.VISIBLE else View.GONE

    quavoNia?.also {
      // Templates A, B and C map to 1, 2 and 3. Any other type maps to 0.
      val template = when (quavoNia.templateType) {
        QuavoNia.Template.A ->
          1
        QuavoNia.Template.B ->
          2
        QuavoNia.Template.C ->
          3
        else ->
          0
      }
      binding.channelCard.apply {
        setTemplate(template)
        setTitle(quavoNia.metadata.title)
        setSubTitle(quavoNia.metadata.subtitle)
        setTags(*quavoNia.metadata.types.toTypedArray())
        // Color.parseColor throws IllegalArgumentException for an unrecognised string. The text
        // colour string drives both the close and text colours.
        setBgColor(Color.parseColor(quavoNia.metadata.backgroundColorString))
        setCloseColor(Color.parseColor(quavoNia.metadata.textColorString))
        setTextColor(Color.parseColor(quavoNia.metadata.textColorString))
        setMainImage { ImageLoader.with(context).load(quavoNia.metadata.mainImageUrl).into(it) }
        setOnEventListener(object : QuavoNiaCardView.OnEventListener {
          override fun onMainClick() {
            dramaInfoViewModel.quavoNiaClick()
          }

          override fun onCloseClick() {
            dramaInfoViewModel.quavoNiaClose()
          }
        })
      }
    }
  }

  fun setPlaying(isPlaying: Boolean) {
    this.isPlaying = isPlaying
  }

  /**
   * Sets the pull-to-refresh spinner to start at the action bar height and stop
   * swipe_refresh_range further down, so it appears below the toolbar. For example, with a 168px
   * bar and a 96px range, it moves from 168 to 264.
   */
  fun bindDramaName(dramaName: String) {
    val actionBarSize = binding.root.context.getActionBarSize()
    val endOffset = binding.root.context.resources.getDimension(R.dimen.swipe_refresh_range)
      .toInt()

    binding.refreshLayout.setProgressViewOffset(
      true,
      actionBarSize,
      actionBarSize + endOffset
    )

    bindToolbar(dramaName)
    initScrollListeners()

    binding.overlayText.text = dramaName

    initEpisodes()
    initStarRatingAnimation()
    initFavoriteAnimation()
    observeHeaderLayout()
  }

  /**
   * The rating is stored before updateRatingText reads it. A non-blank editor comment wins and is
   * rendered as markdown; otherwise the plain description is shown and is hidden when blank.
   */
  fun bindDrama(drama: DramaDetail) {
    setRating(drama.rating)
    updateRatingText()

    if (isNotBlankText(drama.editorComment)) {
      binding.detailValue.setMarkdown(drama.editorComment.orEmpty())
      binding.detailValue.visibility = View.VISIBLE
    } else {
      binding.detailValue.text = drama.description
      binding.detailValue.visibility =
        if (isNotBlankText(drama.description)) View.VISIBLE else View.GONE
    }
  }

  fun bindDramaInfo(dramaInfo: DramaInfo) {
    // Only fills the names when overlayText is still empty, so a name set earlier by bindDramaName
    // is kept.
    if (binding.overlayText.text.isNullOrEmpty()) {
      binding.overlayText.text = dramaInfo.dramaName
      toolbarBinding.titleText.text = dramaInfo.dramaName
    }
    binding.priceView.text = dramaInfo.year.toString()
    binding.priceView.visibility = if (dramaInfo.year.toString().isBlank()) View.GONE else View.VISIBLE
    binding.ratingView.text = binding.root.context.getString(R.string.drama_page_suitable_age, dramaInfo.contentGradeAge)
    // A negative contentGradeAge hides both the age label and its divider.
    binding.ratingView.visibility = if (dramaInfo.contentGradeAge >= 0) View.VISIBLE else View.GONE
    binding.emptyDivider1.visibility = if (dramaInfo.contentGradeAge >= 0) View.VISIBLE else View.GONE
    isMovie = dramaInfo.isMovie
    noEpisodeAvailable = dramaInfo.episodeAvailable == 0
    binding.titleView.text = dramaInfo.announcement
    binding.titleView.visibility =
      if (isNotBlankText(dramaInfo.announcement)) View.VISIBLE else View.GONE
  }

  fun setVoiceClickListener(listener: (View) -> Unit) {
    binding.iconImage.setOnClickListener(listener)
  }

  /**
   * DiskCacheStrategy.RESOURCE writes only the decoded resource to disk, not the original data.
   */
  fun loadVoiceImage(url: String) {
    ImageLoader.with(binding.root.context)
      .asBitmap()
      .load(url)
      .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
      .into(binding.iconImage)
  }

  /**
   * Does not set visibility directly. The request goes to the controller, which decides and may
   * resize the spacer.
   */
  fun setVoiceVisible(isVisible: Boolean) {
    floatingButtonController.setButtonRequested(binding.iconImage, isVisible)
  }

  fun playFavoriteAnimation() {
    binding.loadingAnimation.playAnimation()
  }

  fun playStarRatingAnimation() {
    binding.channelAnimation.playAnimation()
  }

  fun setRating(rating: Float) {
    this.rating = rating
  }

  fun setBackClickListener(listener: (View) -> Unit) {
    toolbarBinding.iconBack.setOnClickListener(listener)
  }

  fun setShareClickListener(listener: (View) -> Unit) {
    binding.subtitleView.setOnClickListener(listener)
  }

  /**
   * A blank text hides both the duration view and its divider.
   */
  fun bindStatus(text: String) {
    binding.durationView.text = text
    binding.durationView.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
    binding.emptyDivider2.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
  }

  fun setEpisodeId(episodeId: Int) {
    selectedEpisodeId = episodeId
  }

  fun setFavoriteAnimationVisible(isVisible: Boolean) {
    binding.loadingAnimation.visibility = if (isVisible) View.VISIBLE else View.GONE
  }

  fun setFavoriteClickListener(listener: (View) -> Unit) {
    binding.captionView.setOnClickListener(listener)
  }

  fun setFavoriteIcon(drawableRes: Int) {
    binding.captionView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0)
  }

  fun setFavoriteText(text: String) {
    binding.captionView.text = text
  }

  fun setTitleClickListener(listener: (View) -> Unit) {
    binding.detailLabel.setOnClickListener(listener)
  }

  fun setToolbarTouchListener(listener: (View, MotionEvent) -> Boolean) {
    toolbarBinding.routeButton.setOnTouchListener(listener)
  }

  fun setMediaRouteVisible(isVisible: Boolean) {
    toolbarBinding.routeButton.visibility = if (isVisible) View.VISIBLE else View.GONE
  }

  fun setMissionClickListener(listener: (View) -> Unit) {
    binding.thumbnailImage.setOnClickListener(listener)
  }

  fun loadTorreVan(url: String) {
    ImageLoader.with(binding.root.context)
      .asBitmap()
      .load(url)
      .into(binding.thumbnailImage)
  }

  fun setTorreVanVisible(isVisible: Boolean) {
    floatingButtonController.setButtonRequested(binding.thumbnailImage, isVisible)
  }

  fun setRefreshListener(listener: () -> Unit) {
    binding.refreshLayout.setOnRefreshListener(listener)
  }

  fun setUserRating(rating: Float) {
    userRating = rating
  }

  fun setStarRatingVisible(isVisible: Boolean) {
    binding.channelAnimation.visibility = if (isVisible) View.VISIBLE else View.GONE
  }

  fun setStatusClickListener(listener: (View) -> Unit) {
    binding.channelTitle.setOnClickListener(listener)
  }

  /**
   * Traces: rating 0 and userRating 4.5 show the average text with 4.5; rating 3.8 shows 3.8 even
   * when the user has rated; both at 0 show the null-star text.
   */
  fun updateRatingText() {
    when {
      rating == 0F && userRating == 0F ->
        setTitleText(binding.root.context.getString(R.string.drama_page_average_star_null))
      rating == 0F && userRating != 0F ->
        setTitleText(binding.root.context.getString(R.string.drama_page_average_star, userRating))
      else ->
        setTitleText(binding.root.context.getString(R.string.drama_page_average_star, rating))
    }
  }

  fun setStarRatingIcon(drawableRes: Int) {
    binding.channelTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0)
  }

  private fun setTitleText(text: String) {
    binding.channelTitle.text = text
  }

  fun setRefreshing(isRefreshing: Boolean) {
    binding.refreshLayout.isRefreshing = isRefreshing
  }

  private fun playEpisodeOnClick(
    view: View
  ) {
    // A missing dramaInfo value gives an empty list, which leads to handleEpisodeRemoved.
    val episodes = dramaInfoViewModel.dramaInfo.value?.episodes ?: listOf()
    val selectedEpisode = if (selectedEpisodeId != 0) {
      episodes.find { it.episodeId == selectedEpisodeId }
    } else {
      episodes.firstOrNull()
    }

    // An id that no longer matches any episode is handled as a removed episode rather than a
    // silent no-op. The trace event below is sent in both branches.
    if (selectedEpisode != null) {
      dramaInfoViewModel.episodeItemClick(selectedEpisode, PlaybackCompletionAction.AutoPlayNext)
    } else {
      dramaInfoViewModel.handleEpisodeRemoved()
    }

    dramaInfoViewModel.tracePlaybackButtonClickEvent()
  }

  private fun sendRecommendationImpression() {
    // Reports only when ViewImpressionChecker judges the recommendation list as impressed at the
    // time the delayed check runs.
    if (ViewImpressionChecker.isImpressed(recommendationBinding.recyclerView)) {
      dramaInfoViewModel.handleRecommendationImpressmentEvent()
    }
  }

  /**
   * Traces with headerHeight 600: at scrollY 0, the title is hidden and the background is
   * transparent; at scrollY 700 while playing, a Buffering command is sent and the toolbar is left
   * as it was; at 700 when not playing, the title is shown on primaryBase.
   */
  private fun updateToolbarForScroll(scrollY: Int) {
    when {
      scrollY == 0 -> {
        toolbarBinding.titleText.visibility = View.GONE
        binding.statusBinding.root.background =
          ContextCompat.getDrawable(binding.root.context, android.R.color.transparent)
      }
      scrollY > headerHeight && isPlaying -> {
        dramaInfoViewModel.playerStateChange(PlaybackCommand.Buffering)
      }
      else -> {
        toolbarBinding.titleText.visibility = View.VISIBLE
        binding.statusBinding.root.background =
          ContextCompat.getDrawable(binding.root.context, R.color.primaryBase)
      }
    }
  }

  private fun observeHeaderLayout() {
    binding.spaceRight.viewTreeObserver.addOnGlobalLayoutListener(object :
      ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        // The listener removes itself first, so the header height and exclusion area are measured
        // only on the first layout pass.
        binding.spaceRight.viewTreeObserver.removeOnGlobalLayoutListener(this)

        headerHeight = binding.spaceRight.height

        updateGestureExclusion()
      }
    })
  }

  private fun initEpisodes() {
    binding.composeBottom.setContent {
      // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
      // section recomposes only while visible.
      val episodeState: EpisodeSectionUiState by dramaInfoViewModel.episodeSection.collectAsStateWithLifecycle()
      DramaInfoEpisodeSection(
        state = episodeState,
        onExpandClick = { dramaInfoViewModel.episodeExpandingClick() },
        onItemClick = { dramaInfoViewModel.episodeSlideItemClick(it) },
        onItemsShown = onEpisodeViewReady
      )
    }
  }

  /**
   * This is a property initialised during construction, so it is already set when bindDramaName
   * calls initEpisodes. It marks the view model ready and schedules an impression check once items
   * show.
   */
  private val onEpisodeViewReady: () -> Unit = {
    dramaInfoViewModel.isEpisodeViewReady = true
    refreshEpisodes()
  }

  /**
   * The filled favorite icon is applied when the animation starts, and the animation view hides
   * itself at the end. Callers therefore make it visible before calling playFavoriteAnimation.
   */
  private fun initFavoriteAnimation() {
    binding.loadingAnimation.addAnimatorListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {
        // do nothing
      }

      override fun onAnimationEnd(animation: Animator) {
        binding.loadingAnimation.visibility = View.GONE
      }

      override fun onAnimationCancel(animation: Animator) {
        // do nothing
      }

      override fun onAnimationStart(animation: Animator) {
        setFavoriteIcon(R.drawable.ic_favorite_24px_fill)
      }
    })
  }

  /**
   * Same pattern as the favorite animation: the star icon changes at start, and the view is hidden
   * at end.
   */
  private fun initStarRatingAnimation() {
    binding.channelAnimation.addAnimatorListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {
        // do nothing
      }

      override fun onAnimationEnd(animation: Animator) {
        binding.channelAnimation.visibility = View.GONE
      }

      override fun onAnimationCancel(animation: Animator) {
        // do nothing
      }

      override fun onAnimationStart(animation: Animator) {
        setStarRatingIcon(com.welsavo.app.brivetec.R.drawable.ic_star_nofill_24px_green)
      }
    })
  }

  private fun initScrollListeners() {
    binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { nestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
      onScrollChanged(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY)
    })
    // Layout changes of composeTop also re-evaluate the floating buttons, since their visibility
    // depends on it as well as on scroll.
    binding.composeTop.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
      onLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
    }
  }

  private fun onScrollChanged(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    updateToolbarForScroll(scrollY)
    refreshEpisodes()
    floatingButtonController.updateVisibility()
  }

  private fun onLayoutChanged(
    view: View?,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
  ) {
    floatingButtonController.updateVisibility()
  }

  private fun bindToolbar(dramaName: String) {
    toolbarBinding.apply {
      iconBack.visibility = View.VISIBLE
      titleText.text = dramaName
      // The route button is initialised with the toolbar's own context; setMediaRouteVisible later
      // controls only its visibility.
      MediaRouteUtils.initRouteButton(root.context, routeButton)
    }
  }

  private fun setBottomSpaceForFloatingButton(hasFloatingButton: Boolean) {
    // Example: with any button requested, the spacer gets dramaInfoFloatingButtonHeight in pixels;
    // with none requested, it gets the zero-height dimension.
    val heightRes = if (hasFloatingButton) {
      R.dimen.dramaInfoFloatingButtonHeight
    } else {
      R.dimen.dramaInfoFloatingButtonHeightZero
    }
    val fabHeight = binding.root.resources.getDimensionPixelSize(heightRes)
    // Reassigning layoutParams through the setter makes the view request a new layout; mutating
    // the height alone would not.
    binding.spacer.layoutParams = binding.spacer.layoutParams.also { it.height = fabHeight }
  }

  private fun updateGestureExclusion() {
    // systemGestureExclusionRects exists only from API 29, so older devices return early.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      return
    }

    // The Rect uses spaceRight's position within its parent but is applied to the content view.
    val gestureExclusionRects = mutableListOf<Rect>()
    // Header bounds, extended 200px further down
    val gestureExclusionRect = Rect(
      binding.spaceRight.left,
      binding.spaceRight.top,
      binding.spaceRight.right,
      binding.spaceRight.bottom + 200
    )

    // The cast requires the root's context to be an Activity and throws ClassCastException
    // otherwise. Assigning the list replaces any exclusion rects set earlier on that view.
    gestureExclusionRects.add(gestureExclusionRect)

    (binding.root.context as Activity).findViewById<View>(android.R.id.content)
      .systemGestureExclusionRects = gestureExclusionRects
  }
}
