/*
 * Resolves the views of the player layout in one pass. inflate creates the layout and passes its
 * root to bind, which fetches each id in a fixed order and stops at the first that is absent. It
 * then throws a NullPointerException naming that id. When every lookup succeeds, bind hands the
 * found views plus the root, which also fills bottomLayout, to the private constructor. The
 * constructor stores each view in a public final field. The fields cover the main playback
 * controls and the short clip page.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import androidx.media3.ui.DefaultTimeBar;

import com.welsavo.app.brivetec.R;

/**
 * Binding for a ConstraintLayout root with thirty-eight child views looked up by id, plus
 * bottomLayout, which is the root itself. The children include the media3 video frame and subtitle
 * view, a Lottie animation view and a time bar.
 */
public final class PlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id: bind stores the cast root here, so this field and getRoot refer to the same
   * layout.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout controlsLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView backText;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final ConstraintLayout overlayLayout;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final AppCompatImageView logoImage;

  /**
   * One of two LottieAnimationView fields; the other is shortFavoriteAnimation, found by a
   * separate id.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final AppCompatTextView menuText;

  @NonNull
  public final AppCompatTextView positionText;

  @NonNull
  public final AppCompatImageView forwardIcon;

  @NonNull
  public final AppCompatTextView qualityText;

  @NonNull
  public final AppCompatImageView lockIcon;

  @NonNull
  public final AppCompatTextView speedText;

  @NonNull
  public final AppCompatImageView rewindIcon;

  @NonNull
  public final AppCompatImageView previewImage;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final SubtitleView subtitleView;

  /**
   * Main time bar from time_bar. The short clip page has its own, shortTimeBar, from a different
   * id.
   */
  @NonNull
  public final DefaultTimeBar timeBar;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final AspectRatioFrameLayout videoFrame;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final View shadeView;

  // The short clip page's views (favourite, share, volume, watch-all, its own time bar, poster,
  // play overlay and error layout).
  @NonNull
  public final AppCompatTextView shortFavorite;

  @NonNull
  public final LottieAnimationView shortFavoriteAnimation;

  @NonNull
  public final AppCompatTextView shortShare;

  @NonNull
  public final AppCompatTextView shortVolume;

  @NonNull
  public final View shortWatchAllBg;

  @NonNull
  public final AppCompatTextView shortWatchAllTitle;

  @NonNull
  public final AppCompatImageView shortWatchAllArrow;

  @NonNull
  public final DefaultTimeBar shortTimeBar;

  @NonNull
  public final View shortTimeBarBg;

  @NonNull
  public final AppCompatImageView shortPoster;

  @NonNull
  public final AppCompatImageView shortPlayback;

  @NonNull
  public final ConstraintLayout shortErrorRoot;

  /**
   * All forty parameters are positional, and many share a type: fifteen are
   * AppCompatTextView, eight are AppCompatImageView and six are ConstraintLayout. A swapped pair
   * compiles without complaint.
   */
  private PlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout controlsLayout,
      @NonNull View divider, @NonNull AppCompatTextView backText,
      @NonNull AppCompatTextView badgeText, @NonNull ConstraintLayout overlayLayout,
      @NonNull AppCompatTextView durationText, @NonNull AppCompatTextView hintText,
      @NonNull AppCompatImageView logoImage, @NonNull LottieAnimationView loadingAnimation,
      @NonNull AppCompatTextView menuText, @NonNull AppCompatTextView positionText,
      @NonNull AppCompatImageView forwardIcon, @NonNull AppCompatTextView qualityText,
      @NonNull AppCompatImageView lockIcon, @NonNull AppCompatTextView speedText,
      @NonNull AppCompatImageView rewindIcon, @NonNull AppCompatImageView previewImage,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView titleText,
      @NonNull SubtitleView subtitleView, @NonNull DefaultTimeBar timeBar,
      @NonNull AppCompatTextView timeText, @NonNull ConstraintLayout topLayout,
      @NonNull AspectRatioFrameLayout videoFrame, @NonNull SurfaceView surfaceView,
      @NonNull View shadeView,
      @NonNull AppCompatTextView shortFavorite,
      @NonNull LottieAnimationView shortFavoriteAnimation,
      @NonNull AppCompatTextView shortShare,
      @NonNull AppCompatTextView shortVolume,
      @NonNull View shortWatchAllBg,
      @NonNull AppCompatTextView shortWatchAllTitle,
      @NonNull AppCompatImageView shortWatchAllArrow,
      @NonNull DefaultTimeBar shortTimeBar,
      @NonNull View shortTimeBarBg,
      @NonNull AppCompatImageView shortPoster,
      @NonNull AppCompatImageView shortPlayback,
      @NonNull ConstraintLayout shortErrorRoot) {
    // Each parameter goes to the field of the same name. The order here follows the field
    // declarations, not the order in which bind looks views up.
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.controlsLayout = controlsLayout;
    this.divider = divider;
    this.backText = backText;
    this.badgeText = badgeText;
    this.overlayLayout = overlayLayout;
    this.durationText = durationText;
    this.hintText = hintText;
    this.logoImage = logoImage;
    this.loadingAnimation = loadingAnimation;
    this.menuText = menuText;
    this.positionText = positionText;
    this.forwardIcon = forwardIcon;
    this.qualityText = qualityText;
    this.lockIcon = lockIcon;
    this.speedText = speedText;
    this.rewindIcon = rewindIcon;
    this.previewImage = previewImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.subtitleView = subtitleView;
    this.timeBar = timeBar;
    this.timeText = timeText;
    this.topLayout = topLayout;
    this.videoFrame = videoFrame;
    this.surfaceView = surfaceView;
    this.shadeView = shadeView;
    this.shortFavorite = shortFavorite;
    this.shortFavoriteAnimation = shortFavoriteAnimation;
    this.shortShare = shortShare;
    this.shortVolume = shortVolume;
    this.shortWatchAllBg = shortWatchAllBg;
    this.shortWatchAllTitle = shortWatchAllTitle;
    this.shortWatchAllArrow = shortWatchAllArrow;
    this.shortTimeBar = shortTimeBar;
    this.shortTimeBarBg = shortTimeBarBg;
    this.shortPoster = shortPoster;
    this.shortPlayback = shortPlayback;
    this.shortErrorRoot = shortErrorRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bottomLayout holds.
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind casts to
    // ConstraintLayout. parent only lends layout params until addView below attaches the view.
    View root = inflater.inflate(R.layout.player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups run from controls_layout to short_error_root. Each assigns id first, so a break
    // leaves id naming the failing view for the message below.
    missingId: {
      id = R.id.controls_layout;
      // findChildViewById is generic, so each variable's declared type decides the cast. A view
      // that has the right id but another class throws ClassCastException rather than breaking
      // out.
      ConstraintLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.preview_image;
      AppCompatImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.logo_image;
      AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.video_frame;
      AspectRatioFrameLayout videoFrame = ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      id = R.id.title_text_0741;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text_0742;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.time_text_0744;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      AppCompatTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.badge_text;
      AppCompatTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.loading_animation_0748;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.forward_icon;
      AppCompatImageView forwardIcon = ViewBindings.findChildViewById(rootView, id);
      if (forwardIcon == null) {
        break missingId;
      }

      id = R.id.rewind_icon;
      AppCompatImageView rewindIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewindIcon == null) {
        break missingId;
      }

      // The root layout itself serves as this field.
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView;

      // The root cast just above runs only after the first fourteen lookups succeed. A root that
      // is not a ConstraintLayout therefore throws ClassCastException, not the missing-view error,
      // and only when those earlier views exist.
      id = R.id.position_text;
      AppCompatTextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      // The media3 SubtitleView, distinct from the subtitle_text_0742 text view stored in
      // subtitleText.
      id = R.id.subtitle_view_0751;
      SubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.time_bar;
      DefaultTimeBar timeBar = ViewBindings.findChildViewById(rootView, id);
      if (timeBar == null) {
        break missingId;
      }

      // Looked up as a plain View, so any widget class with this id passes. The same holds for
      // shade_view and the two short_*_bg ids.
      id = R.id.divider_0753;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.back_text;
      AppCompatTextView backText = ViewBindings.findChildViewById(rootView, id);
      if (backText == null) {
        break missingId;
      }

      id = R.id.menu_text;
      AppCompatTextView menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      id = R.id.speed_text;
      AppCompatTextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.quality_text;
      AppCompatTextView qualityText = ViewBindings.findChildViewById(rootView, id);
      if (qualityText == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      AppCompatImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.shade_view;
      View shadeView = ViewBindings.findChildViewById(rootView, id);
      if (shadeView == null) {
        break missingId;
      }

      id = R.id.hint_text;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // From here the lookups cover the short clip views. They are as mandatory as the rest, so a
      // layout lacking any one of them makes bind throw.
      id = R.id.short_favorite;
      AppCompatTextView shortFavorite = ViewBindings.findChildViewById(rootView, id);
      if (shortFavorite == null) {
        break missingId;
      }

      id = R.id.short_favorite_animation;
      LottieAnimationView shortFavoriteAnimation = ViewBindings.findChildViewById(rootView, id);
      if (shortFavoriteAnimation == null) {
        break missingId;
      }

      id = R.id.short_share;
      AppCompatTextView shortShare = ViewBindings.findChildViewById(rootView, id);
      if (shortShare == null) {
        break missingId;
      }

      id = R.id.short_volume;
      AppCompatTextView shortVolume = ViewBindings.findChildViewById(rootView, id);
      if (shortVolume == null) {
        break missingId;
      }

      id = R.id.short_watch_all_bg;
      View shortWatchAllBg = ViewBindings.findChildViewById(rootView, id);
      if (shortWatchAllBg == null) {
        break missingId;
      }

      id = R.id.short_watch_all_title;
      AppCompatTextView shortWatchAllTitle = ViewBindings.findChildViewById(rootView, id);
      if (shortWatchAllTitle == null) {
        break missingId;
      }

      id = R.id.short_watch_all_arrow;
      AppCompatImageView shortWatchAllArrow = ViewBindings.findChildViewById(rootView, id);
      if (shortWatchAllArrow == null) {
        break missingId;
      }

      // A second DefaultTimeBar, separate from time_bar. Mixing up the two ids would bind the
      // wrong bar to each field without any error.
      id = R.id.short_time_bar;
      DefaultTimeBar shortTimeBar = ViewBindings.findChildViewById(rootView, id);
      if (shortTimeBar == null) {
        break missingId;
      }

      id = R.id.short_time_bar_bg;
      View shortTimeBarBg = ViewBindings.findChildViewById(rootView, id);
      if (shortTimeBarBg == null) {
        break missingId;
      }

      id = R.id.short_poster;
      AppCompatImageView shortPoster = ViewBindings.findChildViewById(rootView, id);
      if (shortPoster == null) {
        break missingId;
      }

      id = R.id.short_playback;
      AppCompatImageView shortPlayback = ViewBindings.findChildViewById(rootView, id);
      if (shortPlayback == null) {
        break missingId;
      }

      id = R.id.short_error_root;
      ConstraintLayout shortErrorRoot = ViewBindings.findChildViewById(rootView, id);
      if (shortErrorRoot == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order: root, bottomLayout, then the fields in
      // declaration order. Since many share a type, a slip here assigns views to the wrong fields
      // and still compiles.
      return new PlayerBinding((ConstraintLayout) rootView, bottomLayout, controlsLayout, divider,
          backText, badgeText, overlayLayout, durationText, hintText, logoImage, loadingAnimation,
          menuText, positionText, forwardIcon, qualityText, lockIcon, speedText, rewindIcon,
          previewImage, subtitleText, titleText, subtitleView, timeBar, timeText, topLayout,
          videoFrame, surfaceView, shadeView, shortFavorite, shortFavoriteAnimation, shortShare, shortVolume, shortWatchAllBg, shortWatchAllTitle, shortWatchAllArrow, shortTimeBar, shortTimeBarBg, shortPoster, shortPlayback, shortErrorRoot);
    }
    // getResourceName gives a name of the form package:id/entry. Example: if shade_view is missing
    // after the twenty-four earlier lookups succeed, the message ends with id/shade_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
