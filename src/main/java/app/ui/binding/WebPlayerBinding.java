/*
 * Binds activity_web_player, a LinearLayout holding a toolbar and a WebView, both required. bind
 * finds the toolbar view and wraps it with PlayerToolbarBinding.bind, then finds the WebView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** 含工具列與 WebView 的 View Binding 封裝。 */
public final class WebPlayerBinding implements ViewBinding {
    private final LinearLayout rootLayout;
    public final PlayerToolbarBinding toolbar;
    public final WebView webView;

    private WebPlayerBinding(LinearLayout rootLayout, PlayerToolbarBinding toolbar, WebView webView) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    public static WebPlayerBinding bind(View rootView) {
        int viewId = R.id.toolbar;
        View toolbarView = ViewBindings.findChildViewById(rootView, viewId);
        if (toolbarView != null) {
            // The toolbar is bound before the WebView is looked up. A missing child inside the
            // toolbar therefore throws from PlayerToolbarBinding, naming its own ID, before the
            // WebView is checked.
            PlayerToolbarBinding toolbarBinding = PlayerToolbarBinding.bind(toolbarView);
            viewId = R.id.web_view;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, viewId);
            if (webView != null) {
                return new WebPlayerBinding((LinearLayout) rootView, toolbarBinding, webView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    /**
     * Passes a null parent and false, so the view is inflated without parent layout parameters and
     * never added. The null parent is never dereferenced because attachToParent is false.
     */
    public static WebPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.activity_web_player, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
