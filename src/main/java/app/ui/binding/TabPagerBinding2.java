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

/**
 * Typed references to the views of the tab and pager layout. All eight are required, so bind
 * either returns a full binding or throws.
 */
public final class TabPagerBinding2 implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppCompatImageView icon;

  @NonNull public final CardView card;

  @NonNull public final Space spacer;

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
    // Inflated unattached so bind receives this layout's root rather than the parent. The addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131558620, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding2 bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. The id left in id is resolved to its
    // resource name for the message.
    missingId: {
      id = 2131362788;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, 2131362788);
      if (icon == null) {
        break missingId;
      }

      id = 2131362789;
      CardView card = ViewBindings.findChildViewById(rootView, 2131362789);
      if (card == null) {
        break missingId;
      }

      id = 2131362790;
      Space spacer = ViewBindings.findChildViewById(rootView, 2131362790);
      if (spacer == null) {
        break missingId;
      }

      id = 2131362791;
      Group group = ViewBindings.findChildViewById(rootView, 2131362791);
      if (group == null) {
        break missingId;
      }

      id = 2131362807;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, 2131362807);
      if (pager == null) {
        break missingId;
      }

      id = 2131362810;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, 2131362810);
      if (swipeRefresh == null) {
        break missingId;
      }

      // contentLayout and rootView are the same object. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131362812;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, 2131362812);
      if (tabs == null) {
        break missingId;
      }

      return new TabPagerBinding2((ConstraintLayout) rootView, icon, card, spacer, group, pager,
          swipeRefresh, contentLayout, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
