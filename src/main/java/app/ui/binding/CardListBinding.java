/*
 * Gives typed, final references to the seven required children of a layout whose root is a
 * CardView. inflate builds that layout and hands the root to bind. bind can also be called on a
 * view inflated elsewhere, and it constructs the object only after every child lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardListBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final AppCompatTextView tvCategory;

    /**
     * Typed as an image view, unlike the other tvCategory fields; if the layout gives this id to
     * another view class, the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatImageView tvCategory2;

    @NonNull
    public final AppCompatTextView tvCategory3;

    @NonNull
    public final View view;

    @NonNull
    public final Group group;

    @NonNull
    public final AppCompatTextView textView;

    private CardListBinding(@NonNull CardView rootView, @NonNull RecyclerView rvList,
                            @NonNull AppCompatTextView tvCategory,
                            @NonNull AppCompatImageView tvCategory2,
                            @NonNull AppCompatTextView tvCategory3, @NonNull View view,
                            @NonNull Group group, @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.rvList = rvList;
        this.tvCategory = tvCategory;
        this.tvCategory2 = tvCategory2;
        this.tvCategory3 = tvCategory3;
        this.view = view;
        this.group = group;
        this.textView = textView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Each step stores its id before searching, so when a lookup returns null, id names that view.
     * For example, with rvList and tvCategory found but tvCategory2 absent, the message reports
     * tvCategory2's resource name.
     */
    @NonNull
    public static CardListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rvList;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList != null) {
                id = R.id.tvCategory;
                AppCompatTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
                if (tvCategory != null) {
                    id = R.id.tvCategory2;
                    AppCompatImageView tvCategory2 = ViewBindings.findChildViewById(rootView, id);
                    if (tvCategory2 != null) {
                        id = R.id.tvCategory3;
                        AppCompatTextView tvCategory3 = ViewBindings.findChildViewById(rootView, id);
                        if (tvCategory3 != null) {
                            id = R.id.view;
                            View view = ViewBindings.findChildViewById(rootView, id);
                            if (view != null) {
                                id = R.id.group;
                                Group group = ViewBindings.findChildViewById(rootView, id);
                                if (group != null) {
                                    id = R.id.textView;
                                    AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
                                    if (textView != null) {
                                        // The CardView cast runs only after all children are
                                        // found, so a root of the wrong class fails here with
                                        // ClassCastException, not with the missing-view message.
                                        return new CardListBinding((CardView) rootView, rvList, tvCategory, tvCategory2, tvCategory3, view, group, textView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Any failed null check ends up here, skipping the return and falling through to the
            // throw.
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static CardListBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater give the root layout params
        // for that parent without adding it, and makes inflate return the new root rather than
        // parent.
        View root = inflater.inflate(R.layout.business_card_list, parent, false);
        // parent must be non-null when attachToParent is true. The root is added before bind
        // checks it, so if bind throws, the root is still attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
