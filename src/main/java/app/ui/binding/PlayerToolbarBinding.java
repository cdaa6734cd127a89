/*
 * Holds references to the views inside a Toolbar: image views, text labels, a divider and a
 * MediaRouteButton. There is no inflate, so the binding is made by calling bind on an existing
 * toolbar view; WebPlayerBinding does this for the view under its toolbar ID. bind runs fifteen
 * child lookups in a fixed order and throws on the first one absent. The root Toolbar is kept
 * twice: privately for getRoot() and publicly as headerToolbar.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** 彙整 XML 佈局中的 View 參照。 */
public final class PlayerToolbarBinding implements ViewBinding {
    /**
     * Private reference to the root, returned by getRoot(); headerToolbar refers to the same
     * object.
     */
    private final Toolbar rootToolbar;
    public final AppCompatImageView iconBack;
    public final AppCompatTextView titleText;
    public final AppCompatImageView iconShare;
    public final AppCompatImageView iconCast;
    public final AppCompatImageView iconMore;
    public final AppCompatTextView labelSecondary;
    public final AppCompatTextView labelTertiary;
    public final AppCompatImageView iconSearch;
    public final AppCompatImageView iconNext;
    public final MediaRouteButton routeButton;
    public final AppCompatImageView iconPlay;
    public final AppCompatTextView labelPrimary;
    public final AppCompatImageView iconMenu;
    public final Toolbar headerToolbar;
    public final View divider;
    public final AppCompatImageView iconClose;

    /**
     * The parameter order does not follow the field order, and nine parameters are
     * AppCompatImageView and four are AppCompatTextView. The call in bind must match this order
     * exactly, because swapping same-typed arguments compiles and silently crosses fields.
     */
    private PlayerToolbarBinding(Toolbar rootToolbar, AppCompatTextView titleText, AppCompatImageView iconBack, AppCompatImageView iconMenu, AppCompatImageView iconClose, AppCompatImageView iconSearch, View divider, AppCompatTextView labelPrimary, AppCompatImageView iconCast, MediaRouteButton routeButton, AppCompatImageView iconShare, Toolbar headerToolbar, AppCompatImageView iconPlay, AppCompatImageView iconNext, AppCompatTextView labelSecondary, AppCompatTextView labelTertiary, AppCompatImageView iconMore) {
        this.rootToolbar = rootToolbar;
        this.iconBack = iconBack;
        this.titleText = titleText;
        this.iconShare = iconShare;
        this.iconCast = iconCast;
        this.iconMore = iconMore;
        this.labelSecondary = labelSecondary;
        this.labelTertiary = labelTertiary;
        this.iconSearch = iconSearch;
        this.iconNext = iconNext;
        this.routeButton = routeButton;
        this.iconPlay = iconPlay;
        this.labelPrimary = labelPrimary;
        this.iconMenu = iconMenu;
        this.headerToolbar = headerToolbar;
        this.divider = divider;
        this.iconClose = iconClose;
    }

    /**
     * Each found child leads one if deeper, and any null drops through to the shared throw below.
     * viewId is set just before each lookup, so the message names the ID that came back null.
     */
    public static PlayerToolbarBinding bind(View rootView) {
        int viewId = R.id.actionClose;
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
        if (titleText != null) {
            viewId = R.id.actionOne;
            AppCompatImageView iconBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
            if (iconBack != null) {
                viewId = R.id.actionTwo;
                AppCompatImageView iconMenu = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                if (iconMenu != null) {
                    viewId = R.id.actionThree;
                    AppCompatImageView iconClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                    if (iconClose != null) {
                        viewId = R.id.actionFour;
                        AppCompatImageView iconSearch = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                        if (iconSearch != null) {
                            viewId = R.id.dividerLine;
                            // dividerLine is read as a plain View with no cast, so any widget type
                            // under that ID is accepted.
                            View divider = ViewBindings.findChildViewById(rootView, viewId);
                            if (divider != null) {
                                viewId = R.id.exploreText;
                                AppCompatTextView labelPrimary = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
                                if (labelPrimary != null) {
                                    viewId = R.id.infoActionOne;
                                    AppCompatImageView iconCast = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                                    if (iconCast != null) {
                                        viewId = R.id.mediaRouteButton;
                                        // The MediaRouteButton is required like the other
                                        // children. A layout without mediaRouteButton fails here,
                                        // and the message names it.
                                        MediaRouteButton routeButton = (MediaRouteButton) ViewBindings.findChildViewById(rootView, viewId);
                                        if (routeButton != null) {
                                            viewId = R.id.redWaveIcon;
                                            AppCompatImageView iconShare = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                                            if (iconShare != null) {
                                                // The root is cast to Toolbar here, midway through
                                                // the chain. A root of another type throws
                                                // ClassCastException before actionOwner and the
                                                // later IDs are checked.
                                                Toolbar headerToolbar = (Toolbar) rootView;
                                                viewId = R.id.actionOwner;
                                                AppCompatImageView iconPlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                                                if (iconPlay != null) {
                                                    viewId = R.id.infoActionThree;
                                                    AppCompatImageView iconNext = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                                                    if (iconNext != null) {
                                                        viewId = R.id.liveText;
                                                        AppCompatTextView labelSecondary = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
                                                        if (labelSecondary != null) {
                                                            viewId = R.id.mainText;
                                                            AppCompatTextView labelTertiary = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
                                                            if (labelTertiary != null) {
                                                                viewId = R.id.moreButton;
                                                                AppCompatImageView iconMore = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                                                                if (iconMore != null) {
                                                                    // headerToolbar fills both the first and the twelfth
                                                                    // argument, which is why rootToolbar and
                                                                    // headerToolbar end up identical.
                                                                    return new PlayerToolbarBinding(headerToolbar, titleText, iconBack, iconMenu, iconClose, iconSearch, divider, labelPrimary, iconCast, routeButton, iconShare, headerToolbar, iconPlay, iconNext, labelSecondary, labelTertiary, iconMore);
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
        // Callers see a NullPointerException carrying the resource name of the first required
        // child not found, resolved through rootView's resources. For example, it names actionOne
        // when actionClose exists but actionOne does not.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @Override
    public Toolbar getRoot() {
        return rootToolbar;
    }
}
