/*
 * Wraps the feature_layout_compose_container layout, a FrameLayout root holding an
 * RCExtensionContainer and a ComposeView, and gives typed access to both. inflate builds the view
 * tree and passes its root to bind. bind resolves the two children and throws with the name of
 * whichever one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;

import com.welsavo.widget.recyclerview.RCExtensionContainer;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposeContainerBinding implements ViewBinding {
    public final ComposeView composeView;

    public final RCExtensionContainer extensionContainer;

    private final FrameLayout rootView;

    private ComposeContainerBinding(FrameLayout rootView, RCExtensionContainer extensionContainer,
                                    ComposeView composeView) {
        this.rootView = rootView;
        this.extensionContainer = extensionContainer;
        this.composeView = composeView;
    }

    public static ComposeContainerBinding bind(View rootView) {
        int id;
        // Both failure cases reach the shared throw through this labelled block. A missing
        // extension container skips the whole if, and a missing ComposeView leaves through break.
        // In either case id still holds the ID of the lookup that failed.
        missingId: {
            id = R.id.compose_extension_container;
            RCExtensionContainer rCExtensionContainer = (RCExtensionContainer) ViewBindings.findChildViewById(rootView, id);
            if (rCExtensionContainer != null) {
                id = R.id.compose_view;
                ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
                if (composeView != null) {
                    // The root is cast to FrameLayout only once both children have been found.
                    return new ComposeContainerBinding((FrameLayout) rootView, rCExtensionContainer,
                            composeView);
                }
                break missingId;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ComposeContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflated without attaching. The addView below needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.feature_layout_compose_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
