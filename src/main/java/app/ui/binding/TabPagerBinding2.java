/*
 * Binds the tab_pager_2 layout. Its ConstraintLayout root holds a ViewPager2 with a TabLayout, a
 * SwipeRefreshLayout, a constraint Group, a card, an icon and a spacer. inflate creates the tree,
 * and bind fetches each child in a fixed order. bind stops at the first missing ID and throws with
 * its resource name, so a successful bind leaves no field null. contentLayout and getRoot() refer
 * to the same root object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding2 implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppCompatImageView icon;

  @NonNull public final CardView card;

  @NonNull public final Space spacer;

  /**
   * The Group is a ConstraintLayout helper, but bind looks for it like any other child, so bind
   * fails if the layout lacks it.
   */
  @NonNull public final Group group;

  @NonNull public final ViewPager2 pager;

  @NonNull public final SwipeRefreshLayout swipeRefresh;

  @NonNull public final ConstraintLayout contentLayout;

  @NonNull public final TabLayout tabs;

  private TabPagerBinding2(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull CardView card, @NonNull Space spacer, @NonNull Group group,
      @NonNull ViewPager2 pager, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ConstraintLayout contentLayout, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.icon = icon;
    this.card = card;
    this.spacer = spacer;
    this.group = group;
    this.pager = pager;
    this.swipeRefresh = swipeRefresh;
    this.contentLayout = contentLayout;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching, so bind receives the inflated root; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.tab_pager_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding2 bind(@NonNull View rootView) {
    int id;
    // The labeled block takes the place of nested ifs. The first null lookup breaks out and skips
    // the return, and the code after the block throws with the last ID stored.
    missingId: {
      id = R.id.icon_03e4;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon_03e4);
      if (icon == null) {
        break missingId;
      }

      id = R.id.card_03e5;
      CardView card = ViewBindings.findChildViewById(rootView, R.id.card_03e5);
      if (card == null) {
        break missingId;
      }

      id = R.id.spacer_03e6;
      Space spacer = ViewBindings.findChildViewById(rootView, R.id.spacer_03e6);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.group_03e7;
      Group group = ViewBindings.findChildViewById(rootView, R.id.group_03e7);
      if (group == null) {
        break missingId;
      }

      id = R.id.pager_03f7;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, R.id.pager_03f7);
      if (pager == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, R.id.swipe_refresh);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Taken from the root rather than searched for. The cast throws ClassCastException for a
      // root that is not a ConstraintLayout, once the six lookups above have passed.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tabs_03fc;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, R.id.tabs_03fc);
      if (tabs == null) {
        break missingId;
      }

      return new TabPagerBinding2((ConstraintLayout) rootView, icon, card, spacer, group, pager,
          swipeRefresh, contentLayout, tabs);
    }
    // This line is reachable only through a break, so id here is always the ID whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
