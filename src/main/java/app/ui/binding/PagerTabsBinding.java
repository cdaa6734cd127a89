/*
 * Gives typed access to a ViewPager2 and a TabLayout inside the ConstraintLayout root of the
 * pager_tabs layout. inflate builds the tree and delegates to bind. bind looks up the pager first
 * and the tabs second, so when both are missing only the pager's ID is reported.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class PagerTabsBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ViewPager2 pager;

  @NonNull public final TabLayout tabs;

  private PagerTabsBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 pager,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching, so the result is always the layout root; any
    // requested attaching happens on the next line.
    View root = inflater.inflate(R.layout.pager_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pager_0414;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, R.id.pager_0414);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, R.id.tabs);
      if (tabs == null) {
        break missingId;
      }

      // The root is cast here without a check; a root of another type throws ClassCastException
      // once both children were found.
      return new PagerTabsBinding((ConstraintLayout) rootView, pager, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
