/*
 * Binds the tab_pager layout, a ConstraintLayout root with a TabLayout, a ViewPager2, two Material
 * buttons, a checkbox and two text views. inflate creates the layout and gives the root to bind.
 * bind looks up the seven views in a fixed order and builds the binding, or throws a
 * NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.welsavo.app.brivetec.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

/** Binding class for R.layout.tab_pager. */
public final class TabPagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final MaterialButton actionButton;

    /**
     * Bound to R.id.tab_title rather than an id matching the field name.
     */
    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final MaterialButton tabButton;

    @NonNull
    public final ViewPager2 pager;

    /**
     * tabButton and actionButton are both MaterialButton, and titleView and footerText are both
     * AppCompatTextView. Swapping either pair in the call from bind compiles but binds the wrong
     * views.
     */
    private TabPagerBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton tabButton,
            @NonNull AppCompatCheckBox checkBox, @NonNull TabLayout tabLayout,
            @NonNull AppCompatTextView titleView, @NonNull MaterialButton actionButton,
            @NonNull ViewPager2 pager, @NonNull AppCompatTextView footerText) {
        this.root = rootView;
        this.tabButton = tabButton;
        this.checkBox = checkBox;
        this.tabLayout = tabLayout;
        this.titleView = titleView;
        this.actionButton = actionButton;
        this.pager = pager;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and its layout_ attributes are not
        // applied by a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tab_pager, parent, false);
        // A null parent with attachToParent true throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: each null lookup breaks out with id still set to the failed id, skipping
        // every later lookup.
        missingId: {
            id = R.id.tab_button;
            MaterialButton tabButton = ViewBindings.findChildViewById(rootView, id);
            if (tabButton == null) {
                break missingId;
            }

            id = R.id.check_box;
            AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tab_title;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.action_button;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // Found by the layout id pager. The tabs and pages are not linked here, so tabLayout
            // and pager stay independent fields after binding.
            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.footer_text;
            AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            return new TabPagerBinding((ConstraintLayout) rootView, tabButton, checkBox, tabLayout,
                    titleView, actionButton, pager, footerText);
        }
        // Reached only via a break. If the layout lacks both check_box and footer_text, the
        // message names check_box, since it is looked up first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
