/*
 * Binds a CardView root to seven required children: four text views, a ConstraintLayout, a
 * ProgressBar and an image view. bind casts the root, finds the children in declaration order, and
 * only then constructs the binding. inflate creates the layout, optionally adds it to a parent,
 * and delegates to bind. getRoot and the public cardView field return the same CardView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressCardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Holds the root itself, not a child. bind passes the cast root for both this field and
     * rootView, so changes made through either affect one view.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatTextView tvWinningNumberRemark;

    @NonNull
    public final AppCompatTextView tvWinningNumber;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final AppCompatTextView tvWinningNumberCollectDay;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatImageView ivBusRight;

    @NonNull
    public final AppCompatTextView textView;

    /**
     * Private; its only caller is bind, after every lookup has returned non-null.
     */
    private ProgressCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
                                @NonNull AppCompatTextView tvWinningNumberRemark,
                                @NonNull AppCompatTextView tvWinningNumber,
                                @NonNull ConstraintLayout constraintLayout,
                                @NonNull AppCompatTextView tvWinningNumberCollectDay,
                                @NonNull ProgressBar progressBar, @NonNull AppCompatImageView ivBusRight,
                                @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.tvWinningNumberRemark = tvWinningNumberRemark;
        this.tvWinningNumber = tvWinningNumber;
        this.constraintLayout = constraintLayout;
        this.tvWinningNumberCollectDay = tvWinningNumberCollectDay;
        this.progressBar = progressBar;
        this.ivBusRight = ivBusRight;
        this.textView = textView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressCardBinding bind(@NonNull View rootView) {
        // Tracks the id being searched so the message after the labeled block can name the child
        // that was not found.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another class throws
            // ClassCastException even when all seven children exist.
            CardView cardView = (CardView) rootView;

            id = R.id.tvWinningNumberRemark;
            AppCompatTextView tvWinningNumberRemark = ViewBindings.findChildViewById(rootView, id);
            if (tvWinningNumberRemark != null) {
                id = R.id.tvWinningNumber;
                AppCompatTextView tvWinningNumber = ViewBindings.findChildViewById(rootView, id);
                if (tvWinningNumber != null) {
                    // Example trace: with tvWinningNumberRemark and tvWinningNumber present but no
                    // view under R.id.constraintLayout, the check below fails and the break runs.
                    // The message then reports that id's resource name.
                    id = R.id.constraintLayout;
                    ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
                    if (constraintLayout != null) {
                        id = R.id.tvWinningNumberCollectDay;
                        AppCompatTextView tvWinningNumberCollectDay = ViewBindings.findChildViewById(rootView, id);
                        if (tvWinningNumberCollectDay != null) {
                            id = R.id.progressBar;
                            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                            if (progressBar != null) {
                                id = R.id.ivBusRight;
                                AppCompatImageView ivBusRight = ViewBindings.findChildViewById(rootView, id);
                                if (ivBusRight != null) {
                                    id = R.id.textView;
                                    AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
                                    if (textView != null) {
                                        // Reached only when all seven checks pass, so a partly
                                        // filled binding is never created.
                                        return new ProgressCardBinding(cardView, cardView, tvWinningNumberRemark, tvWinningNumber, constraintLayout, tvWinningNumberCollectDay, progressBar, ivBusRight, textView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Any failed check drops here; leaving the block skips the return.
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the inflated root rather than parent, which is
        // what bind casts to CardView. parent still supplies layout params and must be non-null if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.winning_number_marquee, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
