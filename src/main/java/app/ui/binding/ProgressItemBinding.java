/*
 * Binds a ConstraintLayout root to nine required children, among them a CardView, a FrameLayout, a
 * ProgressBar, two image views and four text views. bind searches them in a fixed order and builds
 * the binding only when every search succeeds; otherwise it throws with the name of the first id
 * not found. inflate produces the layout, optionally adds it to a parent, and passes the root to
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A child CardView found by id, unlike ProgressCardBinding, where cardView is the root itself.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatTextView tvSectionTitle;

    @NonNull
    public final AppCompatTextView tvInformation;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final AppCompatTextView textView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatImageView ivBusLeft;

    @NonNull
    public final AppCompatImageView ivBusRight;

    @NonNull
    public final AppCompatTextView textView2;

    /**
     * Private; bind is the only caller and passes nine views that all came back non-null.
     */
    private ProgressItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
                                @NonNull AppCompatTextView tvSectionTitle,
                                @NonNull AppCompatTextView tvInformation,
                                @NonNull FrameLayout frameLayout,
                                @NonNull AppCompatTextView textView,
                                @NonNull ProgressBar progressBar,
                                @NonNull AppCompatImageView ivBusLeft,
                                @NonNull AppCompatImageView ivBusRight,
                                @NonNull AppCompatTextView textView2) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.tvSectionTitle = tvSectionTitle;
        this.tvInformation = tvInformation;
        this.frameLayout = frameLayout;
        this.textView = textView;
        this.progressBar = progressBar;
        this.ivBusLeft = ivBusLeft;
        this.ivBusRight = ivBusRight;
        this.textView2 = textView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressItemBinding bind(@NonNull View rootView) {
        // Updated before each of the nine lookups, so after the labeled block it holds the id that
        // produced null.
        int id;
        missingId: {
            // Search order follows the field order, so a layout lacking several children reports
            // only the earliest, e.g. cardView before textView2.
            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView != null) {
                id = R.id.tvSectionTitle;
                AppCompatTextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
                if (tvSectionTitle != null) {
                    id = R.id.tvInformation;
                    AppCompatTextView tvInformation = ViewBindings.findChildViewById(rootView, id);
                    if (tvInformation != null) {
                        id = R.id.frameLayout;
                        FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
                        if (frameLayout != null) {
                            // textView and textView2 are separate required ids; a layout that has
                            // only one of them fails at the other.
                            id = R.id.textView;
                            AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
                            if (textView != null) {
                                id = R.id.progressBar;
                                ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                if (progressBar != null) {
                                    // ivBusLeft and ivBusRight are both required image views; the
                                    // assignments throw ClassCastException if those ids belong to
                                    // another view class.
                                    id = R.id.ivBusLeft;
                                    AppCompatImageView ivBusLeft = ViewBindings.findChildViewById(rootView, id);
                                    if (ivBusLeft != null) {
                                        id = R.id.ivBusRight;
                                        AppCompatImageView ivBusRight = ViewBindings.findChildViewById(rootView, id);
                                        if (ivBusRight != null) {
                                            id = R.id.textView2;
                                            AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
                                            if (textView2 != null) {
                                                // The root is cast only here, after every child is
                                                // found, so a missing child is reported ahead of a
                                                // wrong root class.
                                                return new ProgressItemBinding((ConstraintLayout) rootView, cardView, tvSectionTitle, tvInformation, frameLayout, textView, progressBar, ivBusLeft, ivBusRight, textView2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Any failed null check falls through to here and then to the throw.
            break missingId;
        }
        // The message is the fixed prefix followed by the resource name of id, e.g. a name ending
        // in id/progressBar when progressBar is the first child not found.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the new root rather than parent, which is what
        // bind expects; parent still supplies layout params.
        View root = inflater.inflate(R.layout.winning_number_search_result, parent, false);
        // Requires a non-null parent. The root is attached before bind runs, so it stays attached
        // if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
