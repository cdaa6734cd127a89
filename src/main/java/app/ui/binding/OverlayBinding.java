/*
 * Binds the video_item layout, a FrameLayout root holding eight text views and seven image views,
 * all of them required. inflate creates the view detached, optionally adds it to parent, then
 * calls bind. bind walks fifteen lookups in a fixed order and constructs the binding only at the
 * innermost level, once every child was found. Child fields are final and public, so callers read
 * the views straight from the instance, while the root is private and reached through getRoot().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View Binding 封裝類型。 */
public final class OverlayBinding implements ViewBinding {
    /**
     * Returned by getRoot(); it is the same view that was passed to bind, cast to FrameLayout.
     */
    private final FrameLayout rootLayout;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView durationText;
    public final AppCompatTextView ratingText;
    public final AppCompatTextView genreText;
    public final AppCompatTextView yearText;
    public final AppCompatTextView castText;
    public final AppCompatTextView countText;
    public final AppCompatImageView posterImage;
    public final AppCompatImageView backdropImage;
    public final AppCompatImageView playIcon;
    public final AppCompatImageView favoriteIcon;
    public final AppCompatImageView shareIcon;
    public final AppCompatImageView moreIcon;
    public final AppCompatImageView closeIcon;

    /**
     * The sixteen parameters come in the same order as the fields, texts before images. bind
     * passes them by position, so adding or reordering a view means changing the field, this
     * signature and the call in bind together.
     */
    private OverlayBinding(FrameLayout rootLayout, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView durationText, AppCompatTextView ratingText, AppCompatTextView genreText, AppCompatTextView yearText, AppCompatTextView castText, AppCompatTextView countText, AppCompatImageView posterImage, AppCompatImageView backdropImage, AppCompatImageView playIcon, AppCompatImageView favoriteIcon, AppCompatImageView shareIcon, AppCompatImageView moreIcon, AppCompatImageView closeIcon) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.ratingText = ratingText;
        this.genreText = genreText;
        this.yearText = yearText;
        this.castText = castText;
        this.countText = countText;
        this.posterImage = posterImage;
        this.backdropImage = backdropImage;
        this.playIcon = playIcon;
        this.favoriteIcon = favoriteIcon;
        this.shareIcon = shareIcon;
        this.moreIcon = moreIcon;
        this.closeIcon = closeIcon;
    }

    /**
     * Each successful lookup nests one level deeper, and any null falls through every enclosing if
     * to the single throw at the end. viewId is updated before each lookup, so it always holds the
     * ID that failed.
     */
    public static OverlayBinding bind(View rootView) {
        // The texts are checked first, from channelTitle through totalRef. The search stops at the
        // first gap, so a layout missing both postDate and closeIcon is reported as missing
        // postDate.
        int viewId = R.id.channelTitle;
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
        if (titleText != null) {
            viewId = R.id.videoTitle;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
            if (subtitleText != null) {
                viewId = R.id.viewsText;
                AppCompatTextView durationText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
                if (durationText != null) {
                    viewId = R.id.postDate;
                    AppCompatTextView ratingText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
                    if (ratingText != null) {
                        viewId = R.id.videoDescription;
                        AppCompatTextView genreText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
                        if (genreText != null) {
                            viewId = R.id.card3d;
                            AppCompatTextView yearText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
                            if (yearText != null) {
                                viewId = R.id.alternateTitle;
                                AppCompatTextView castText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
                                if (castText != null) {
                                    viewId = R.id.totalRef;
                                    AppCompatTextView countText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
                                    if (countText != null) {
                                        // From here the lookups switch to image views. A view
                                        // under one of these IDs that is a different widget fails
                                        // the cast with ClassCastException.
                                        viewId = R.id.likeIcon;
                                        AppCompatImageView posterImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                                        if (posterImage != null) {
                                            viewId = R.id.actionOneIcon;
                                            AppCompatImageView backdropImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                                            if (backdropImage != null) {
                                                viewId = R.id.actionTwoIcon;
                                                AppCompatImageView playIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                                                if (playIcon != null) {
                                                    viewId = R.id.actionThreeIcon;
                                                    AppCompatImageView favoriteIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                                                    if (favoriteIcon != null) {
                                                        viewId = R.id.actionFourIcon;
                                                        AppCompatImageView shareIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                                                        if (shareIcon != null) {
                                                            viewId = R.id.moreIcon;
                                                            AppCompatImageView moreIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                                                            if (moreIcon != null) {
                                                                viewId = R.id.closeIcon;
                                                                AppCompatImageView closeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                                                                if (closeIcon != null) {
                                                                    // Reached only when all fifteen children are
                                                                    // non-null. The root cast here fails if the layout
                                                                    // root is not a FrameLayout.
                                                                    return new OverlayBinding((FrameLayout) rootView, titleText, subtitleText, durationText, ratingText, genreText, yearText, castText, countText, posterImage, backdropImage, playIcon, favoriteIcon, shareIcon, moreIcon, closeIcon);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID in viewId into its full resource name, so the
        // message names the view rather than a number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    /**
     * The parent is used only for layout parameters during inflation. Attaching is done by hand
     * afterwards, so bind sees the same rootView either way.
     */
    public static OverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.video_item, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it. The
        // view is added before bind runs, so a failed bind leaves it attached.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
