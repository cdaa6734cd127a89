/*
 * Binds a ConstraintLayout root to eleven required children. They range from image and text views
 * to an AspectRatioFrameLayout, a LottieAnimationView, a TextureView, a DefaultTimeBar and a
 * Space. Only bind is offered: it searches the children in declaration order, builds the binding
 * once all eleven are found, and otherwise throws naming the first id with no view. Callers then
 * reach the views through the public final fields.
 */
package app.ui.binding;

import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.welsavo.player.widget.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoPlayerBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up under R.id.layoutPlayerPanel, not an id named ly, so a missing-view error for this
     * field names layoutPlayerPanel.
     */
    @NonNull
    public final AspectRatioFrameLayout ly;

    @NonNull
    public final AppCompatImageView ivPaperCover;

    @NonNull
    public final AppCompatImageView ivPaper;

    /**
     * Typed as a text view; if the layout gives R.id.ivTheme to an image view, the assignment in
     * bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatTextView ivTheme;

    @NonNull
    public final AppCompatImageView ivPageDialog;

    /**
     * Found under R.id.lavLoading, so an error reports that name when this view is absent.
     */
    @NonNull
    public final LottieAnimationView loadingView;

    @NonNull
    public final TextureView playerView;

    @NonNull
    public final AppCompatImageView play;

    @NonNull
    public final DefaultTimeBar progress;

    @NonNull
    public final AppCompatImageView ivPrediction;

    /**
     * Space comes from androidx.legacy.widget, so the view under R.id.space must be that class for
     * the assignment in bind to succeed.
     */
    @NonNull
    public final Space space;

    /**
     * Private; bind calls it only after all eleven lookups return non-null.
     */
    private VideoPlayerBinding2(@NonNull ConstraintLayout rootView,
                                @NonNull AspectRatioFrameLayout ly,
                                @NonNull AppCompatImageView ivPaperCover,
                                @NonNull AppCompatImageView ivPaper,
                                @NonNull AppCompatTextView ivTheme,
                                @NonNull AppCompatImageView ivPageDialog,
                                @NonNull LottieAnimationView loadingView,
                                @NonNull TextureView playerView,
                                @NonNull AppCompatImageView play,
                                @NonNull DefaultTimeBar progress,
                                @NonNull AppCompatImageView ivPrediction, @NonNull Space space) {
        this.rootView = rootView;
        this.ly = ly;
        this.ivPaperCover = ivPaperCover;
        this.ivPaper = ivPaper;
        this.ivTheme = ivTheme;
        this.ivPageDialog = ivPageDialog;
        this.loadingView = loadingView;
        this.playerView = playerView;
        this.play = play;
        this.progress = progress;
        this.ivPrediction = ivPrediction;
        this.space = space;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPlayerBinding2 bind(@NonNull View rootView) {
        // Set before every lookup so that, when the labeled block exits, it holds the id whose
        // view was not found.
        int id;
        missingId: {
            id = R.id.layoutPlayerPanel;
            AspectRatioFrameLayout ly = ViewBindings.findChildViewById(rootView, id);
            if (ly != null) {
                id = R.id.ivPaperCover;
                AppCompatImageView ivPaperCover = ViewBindings.findChildViewById(rootView, id);
                if (ivPaperCover != null) {
                    id = R.id.ivPaper;
                    AppCompatImageView ivPaper = ViewBindings.findChildViewById(rootView, id);
                    if (ivPaper != null) {
                        id = R.id.ivTheme;
                        AppCompatTextView ivTheme = ViewBindings.findChildViewById(rootView, id);
                        if (ivTheme != null) {
                            id = R.id.ivPageDialog;
                            AppCompatImageView ivPageDialog = ViewBindings.findChildViewById(rootView, id);
                            if (ivPageDialog != null) {
                                id = R.id.lavLoading;
                                LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
                                if (loadingView != null) {
                                    id = R.id.playerView;
                                    TextureView playerView = ViewBindings.findChildViewById(rootView, id);
                                    if (playerView != null) {
                                        // Example trace: if every view through playerView is found
                                        // but R.id.play has none, the break runs with id equal to
                                        // R.id.play and the message names play. progress,
                                        // ivPrediction and space are then never searched.
                                        id = R.id.play;
                                        AppCompatImageView play = ViewBindings.findChildViewById(rootView, id);
                                        if (play != null) {
                                            id = R.id.progress;
                                            // A view of a class other than the imported
                                            // DefaultTimeBar under R.id.progress makes this
                                            // assignment throw ClassCastException.
                                            DefaultTimeBar progress = ViewBindings.findChildViewById(rootView, id);
                                            if (progress != null) {
                                                id = R.id.ivPrediction;
                                                AppCompatImageView ivPrediction = ViewBindings.findChildViewById(rootView, id);
                                                if (ivPrediction != null) {
                                                    id = R.id.space;
                                                    Space space = ViewBindings.findChildViewById(rootView, id);
                                                    if (space != null) {
                                                        // Cast to ConstraintLayout only after all eleven
                                                        // checks pass, so a missing child is reported ahead
                                                        // of a wrong root class.
                                                        return new VideoPlayerBinding2((ConstraintLayout) rootView, ly,
                                                                ivPaperCover, ivPaper, ivTheme, ivPageDialog,
                                                                loadingView, playerView, play, progress, ivPrediction, space);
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
            // Any failed check reaches this break, which skips the return and leads to the throw.
            break missingId;
        }
        // getResourceName turns the failing id into its resource name; the field name is not used
        // in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

}
