/*
 * Holds typed references to the views of the channel_page layout so screen code can reach them
 * through fields instead of id lookups. The inflate methods build the layout and pass its root to
 * bind. bind finds each required view below that root, wraps six included sub-layouts in their own
 * binding classes, and hands everything to the private constructor. A view that cannot be found
 * ends bind with a NullPointerException naming the first missing id in lookup order, so a returned
 * instance has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.widget.QuavoNiaCardView;

/** Binding class for R.layout.channel_page. */
public final class ChannelPageBinding implements ViewBinding {
    /**
     * Returned by getRoot. It holds the same object as rootContainer, since both come from the one
     * rootView passed to bind.
     */
    @NonNull
    private final ConstraintLayout root;
    /**
     * Fields are public and final and are assigned once by the constructor, so a binding keeps
     * pointing at the views of the inflation it was made from. A new inflation needs a new
     * binding.
     */
    @NonNull
    public final ComposeView composeTop;

    @NonNull
    public final AppCompatTextView captionView;

    @NonNull
    public final AppCompatTextView channelTitle;

    /**
     * channel_card must be a view of this card class or a subclass. Any other type fails with
     * ClassCastException at its assignment in bind, as would a type mismatch for any typed field
     * here.
     */
    @NonNull
    public final QuavoNiaCardView channelCard;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final AppCompatTextView detailLabel;

    @NonNull
    public final AppCompatTextView detailValue;

    @NonNull
    public final AppCompatTextView closeText;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final View emptyDivider;

    @NonNull
    public final AppCompatTextView emptyText;

    @NonNull
    public final ComposeView composeBottom;

    @NonNull
    public final LottieAnimationView channelAnimation;

    @NonNull
    public final AppCompatTextView progressText;

    /**
     * Built by RecyclerTextBinding.bind from the view at R.id.extra_binding, so the sub-layout's
     * views are reached through this object rather than through fields of this class.
     */
    @NonNull
    public final RecyclerTextBinding extraBinding;

    @NonNull
    public final DramaInfoLoadingBinding thumbnailBinding;

    @NonNull
    public final AppCompatTextView durationView;

    @NonNull
    public final Space spacer;

    @NonNull
    public final StatusItemBinding statusBinding;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final View progressDivider;

    /**
     * Fully qualified because the simple name Space is already taken by the android.widget.Space
     * import used for spacer. The two fields have different classes, and each layout entry must
     * match its own.
     */
    @NonNull
    public final androidx.legacy.widget.Space spaceRight;

    @NonNull
    public final ComposeView composeFooter;

    @NonNull
    public final AppCompatImageView thumbnailImage;

    @NonNull
    public final VideoPlayerBinding2 badgeBinding;

    /**
     * Not looked up by id: bind casts rootView itself, so this is the same instance getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RelativeItemBinding headerBinding;

    @NonNull
    public final AppCompatTextView overlayText;

    @NonNull
    public final LinearLayoutCompat actionBar;

    @NonNull
    public final FooterItemBinding footerBinding;

    @NonNull
    public final View emptyDivider0;

    @NonNull
    public final AppCompatTextView priceView;

    @NonNull
    public final AppCompatTextView ratingView;

    @NonNull
    public final View emptyDivider1;

    /**
     * Holds the ViewStub, not the view it would inflate. Once a caller inflates the stub, the
     * framework removes it from the hierarchy, and this field still refers to the detached stub.
     */
    @NonNull
    public final ViewStub placeholderStub;

    @NonNull
    public final View progressDivider0;

    @NonNull
    public final View emptyDivider2;

    /**
     * Called only from bind after all lookups succeed. Arguments are positional and many share a
     * type (AppCompatTextView, View, ComposeView), so reordering this parameter list or the
     * argument list in bind can still compile while putting views into the wrong fields. The call
     * must follow the parameter order here, not the field declaration order above.
     */
    private ChannelPageBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView composeTop,
            @NonNull Space spacer, @NonNull AppCompatTextView titleView,
            @NonNull LinearLayout contentLayout, @NonNull AppCompatTextView subtitleView,
            @NonNull View emptyDivider, @NonNull RelativeItemBinding headerBinding,
            @NonNull AppCompatTextView detailLabel, @NonNull AppCompatTextView detailValue,
            @NonNull ComposeView composeBottom, @NonNull FooterItemBinding footerBinding,
            @NonNull AppCompatTextView captionView, @NonNull LottieAnimationView loadingAnimation,
            @NonNull View emptyDivider0, @NonNull AppCompatTextView priceView,
            @NonNull AppCompatTextView ratingView, @NonNull AppCompatTextView durationView,
            @NonNull View progressDivider, @NonNull View emptyDivider1,
            @NonNull LinearLayoutCompat actionBar, @NonNull DramaInfoLoadingBinding thumbnailBinding,
            @NonNull ViewStub placeholderStub, @NonNull AppCompatImageView thumbnailImage,
            @NonNull AppCompatTextView overlayText, @NonNull VideoPlayerBinding2 badgeBinding,
            @NonNull androidx.legacy.widget.Space spaceRight, @NonNull RecyclerTextBinding extraBinding,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull ConstraintLayout rootContainer,
            @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView emptyText,
            @NonNull View progressDivider0, @NonNull QuavoNiaCardView channelCard,
            @NonNull AppCompatTextView channelTitle, @NonNull LottieAnimationView channelAnimation,
            @NonNull View emptyDivider2, @NonNull AppCompatTextView progressText,
            @NonNull StatusItemBinding statusBinding, @NonNull ComposeView composeFooter,
            @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView closeText) {
        // rootView fills the private root. The only public field holding the same view is
        // rootContainer, which bind sets from the same rootView.
        this.root = rootView;
        this.composeTop = composeTop;
        this.spacer = spacer;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.subtitleView = subtitleView;
        this.emptyDivider = emptyDivider;
        this.headerBinding = headerBinding;
        this.detailLabel = detailLabel;
        this.detailValue = detailValue;
        this.composeBottom = composeBottom;
        this.footerBinding = footerBinding;
        this.captionView = captionView;
        this.loadingAnimation = loadingAnimation;
        this.emptyDivider0 = emptyDivider0;
        this.priceView = priceView;
        this.ratingView = ratingView;
        this.durationView = durationView;
        this.progressDivider = progressDivider;
        this.emptyDivider1 = emptyDivider1;
        this.actionBar = actionBar;
        this.thumbnailBinding = thumbnailBinding;
        this.placeholderStub = placeholderStub;
        this.thumbnailImage = thumbnailImage;
        this.overlayText = overlayText;
        this.badgeBinding = badgeBinding;
        this.spaceRight = spaceRight;
        this.extraBinding = extraBinding;
        this.refreshLayout = refreshLayout;
        this.rootContainer = rootContainer;
        this.scrollView = scrollView;
        this.emptyText = emptyText;
        this.progressDivider0 = progressDivider0;
        this.channelCard = channelCard;
        this.channelTitle = channelTitle;
        this.channelAnimation = channelAnimation;
        this.emptyDivider2 = emptyDivider2;
        this.progressText = progressText;
        this.statusBinding = statusBinding;
        this.composeFooter = composeFooter;
        this.iconImage = iconImage;
        this.closeText = closeText;
    }

    /**
     * Narrows ViewBinding's return type to ConstraintLayout, so callers get the layout root
     * without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * No parent is given, so the root's own layout_ attributes have no parent to interpret them,
     * and the returned root is not attached anywhere; the caller must add it to a hierarchy.
     */
    @NonNull
    public static ChannelPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChannelPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so it can supply layout params for the root
        // while inflate still returns the layout root itself. Passing true would return the
        // parent, and bind would then search from the wrong view.
        View root = inflater.inflate(R.layout.channel_page, parent, false);
        // parent must be non-null whenever attachToParent is true; otherwise addView throws
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves every required view in one fixed order inside the labelled block missingId. Each
     * failed lookup breaks out of the block, and the lines after it turn the last id into an
     * error.
     */
    @NonNull
    public static ChannelPageBinding bind(@NonNull View rootView) {
        // Declared before the block so the id being tried when a break happens is still visible
        // afterwards. It is set before each lookup for that reason.
        int id;
        missingId: {
            id = R.id.compose_top;
            // findChildViewById searches the views below rootView, not rootView itself. The root
            // is covered separately by the cast to rootContainer further down.
            ComposeView composeTop = ViewBindings.findChildViewById(rootView, id);
            if (composeTop == null) {
                break missingId;
            }

            id = R.id.spacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            // Worked case: if compose_top and spacer exist but title_view does not, id holds
            // R.id.title_view at the break and no later lookup runs. The message then names
            // title_view even when other ids further down are also absent.
            id = R.id.title_view;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.subtitle_view;
            AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.empty_divider;
            View emptyDivider = ViewBindings.findChildViewById(rootView, id);
            if (emptyDivider == null) {
                break missingId;
            }

            id = R.id.header_binding;
            // An included sub-layout is first fetched as a plain View under its include id. Only
            // after the null check is it passed to the nested binding's bind.
            View headerBinding = ViewBindings.findChildViewById(rootView, id);
            if (headerBinding == null) {
                break missingId;
            }
            // The nested bind works on the included view, so ids inside the sub-layout are not
            // looked up against this layout's root.
            RelativeItemBinding binding__headerBinding = RelativeItemBinding.bind(headerBinding);

            id = R.id.detail_label;
            AppCompatTextView detailLabel = ViewBindings.findChildViewById(rootView, id);
            if (detailLabel == null) {
                break missingId;
            }

            id = R.id.detail_value;
            AppCompatTextView detailValue = ViewBindings.findChildViewById(rootView, id);
            if (detailValue == null) {
                break missingId;
            }

            id = R.id.compose_bottom;
            ComposeView composeBottom = ViewBindings.findChildViewById(rootView, id);
            if (composeBottom == null) {
                break missingId;
            }

            id = R.id.footer_binding;
            View footerBinding = ViewBindings.findChildViewById(rootView, id);
            if (footerBinding == null) {
                break missingId;
            }
            FooterItemBinding binding__footerBinding = FooterItemBinding.bind(footerBinding);

            id = R.id.caption_view;
            AppCompatTextView captionView = ViewBindings.findChildViewById(rootView, id);
            if (captionView == null) {
                break missingId;
            }

            id = R.id.loading_animation;
            LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = R.id.empty_divider0;
            View emptyDivider0 = ViewBindings.findChildViewById(rootView, id);
            if (emptyDivider0 == null) {
                break missingId;
            }

            id = R.id.price_view;
            AppCompatTextView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = R.id.rating_view;
            AppCompatTextView ratingView = ViewBindings.findChildViewById(rootView, id);
            if (ratingView == null) {
                break missingId;
            }

            id = R.id.duration_view;
            AppCompatTextView durationView = ViewBindings.findChildViewById(rootView, id);
            if (durationView == null) {
                break missingId;
            }

            id = R.id.progress_divider;
            View progressDivider = ViewBindings.findChildViewById(rootView, id);
            if (progressDivider == null) {
                break missingId;
            }

            id = R.id.empty_divider1;
            View emptyDivider1 = ViewBindings.findChildViewById(rootView, id);
            if (emptyDivider1 == null) {
                break missingId;
            }

            id = R.id.action_bar;
            LinearLayoutCompat actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.thumbnail_binding;
            View thumbnailBinding = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailBinding == null) {
                break missingId;
            }
            // Same two-step pattern as header_binding: find the include root, then bind it with
            // DramaInfoLoadingBinding. The constructor stores the resulting binding, not the raw
            // view.
            DramaInfoLoadingBinding binding__thumbnailBinding = DramaInfoLoadingBinding.bind(thumbnailBinding);

            id = R.id.placeholder_stub;
            // If the stub was already inflated before bind runs, it has left the hierarchy, and
            // this lookup breaks with placeholder_stub as the missing id.
            ViewStub placeholderStub = ViewBindings.findChildViewById(rootView, id);
            if (placeholderStub == null) {
                break missingId;
            }

            id = R.id.thumbnail_image;
            AppCompatImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = R.id.overlay_text;
            AppCompatTextView overlayText = ViewBindings.findChildViewById(rootView, id);
            if (overlayText == null) {
                break missingId;
            }

            id = R.id.badge_binding;
            View badgeBinding = ViewBindings.findChildViewById(rootView, id);
            if (badgeBinding == null) {
                break missingId;
            }
            VideoPlayerBinding2 binding__badgeBinding = VideoPlayerBinding2.bind(badgeBinding);

            id = R.id.space_right;
            // The lookup result is assigned to the legacy Space type, so a plain
            // android.widget.Space under space_right would fail the cast here.
            androidx.legacy.widget.Space spaceRight = ViewBindings.findChildViewById(rootView, id);
            if (spaceRight == null) {
                break missingId;
            }

            id = R.id.extra_binding;
            View extraBinding = ViewBindings.findChildViewById(rootView, id);
            if (extraBinding == null) {
                break missingId;
            }
            RecyclerTextBinding binding__extraBinding = RecyclerTextBinding.bind(extraBinding);

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // rootContainer is rootView cast, placed between the lookups. If the root is not a
            // ConstraintLayout, this throws ClassCastException here, before the ids after it are
            // checked and in place of the missing-view error.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.empty_text;
            AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.progress_divider0;
            View progressDivider0 = ViewBindings.findChildViewById(rootView, id);
            if (progressDivider0 == null) {
                break missingId;
            }

            id = R.id.channel_card;
            QuavoNiaCardView channelCard = ViewBindings.findChildViewById(rootView, id);
            if (channelCard == null) {
                break missingId;
            }

            id = R.id.channel_title;
            AppCompatTextView channelTitle = ViewBindings.findChildViewById(rootView, id);
            if (channelTitle == null) {
                break missingId;
            }

            id = R.id.channel_animation;
            LottieAnimationView channelAnimation = ViewBindings.findChildViewById(rootView, id);
            if (channelAnimation == null) {
                break missingId;
            }

            id = R.id.empty_divider2;
            View emptyDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (emptyDivider2 == null) {
                break missingId;
            }

            id = R.id.progress_text;
            AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.status_binding;
            View statusBinding = ViewBindings.findChildViewById(rootView, id);
            if (statusBinding == null) {
                break missingId;
            }
            // Last nested binding; the three lookups after it are plain views.
            StatusItemBinding binding__statusBinding = StatusItemBinding.bind(statusBinding);

            id = R.id.compose_footer;
            ComposeView composeFooter = ViewBindings.findChildViewById(rootView, id);
            if (composeFooter == null) {
                break missingId;
            }

            id = R.id.icon_image;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.close_text;
            AppCompatTextView closeText = ViewBindings.findChildViewById(rootView, id);
            if (closeText == null) {
                break missingId;
            }

            // Reached only when every lookup inside the block succeeded. rootView is cast a second
            // time for the root parameter, and the nested bindings are passed in place of their
            // raw include views.
            return new ChannelPageBinding((ConstraintLayout) rootView, composeTop, spacer,
                    titleView, contentLayout, subtitleView, emptyDivider, binding__headerBinding,
                    detailLabel, detailValue, composeBottom, binding__footerBinding, captionView,
                    loadingAnimation, emptyDivider0, priceView, ratingView, durationView,
                    progressDivider, emptyDivider1, actionBar, binding__thumbnailBinding,
                    placeholderStub, thumbnailImage, overlayText, binding__badgeBinding, spaceRight,
                    binding__extraBinding, refreshLayout, rootContainer, scrollView, emptyText,
                    progressDivider0, channelCard, channelTitle, channelAnimation, emptyDivider2,
                    progressText, binding__statusBinding, composeFooter, iconImage, closeText);
        }
        // Only reached through a break, so id is the one lookup that returned null.
        // getResourceName gives its full package:type/entry name, ending for example in
        // id/title_view.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException with this message is how a missing required view is reported to
        // the caller of bind or inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
