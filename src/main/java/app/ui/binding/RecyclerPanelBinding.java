/*
 * Binds the recycler panel layout. It exposes the header, footer and empty-state sub-layouts
 * through their own bindings, plus the recycler view and its swipe-to-refresh container. inflate
 * inflates the layout and passes the root to bind. bind resolves the three included views,
 * wrapping each as soon as it is found, and then the recycler and refresh views. Only when all
 * five are present is an instance built; otherwise a NullPointerException names the first absent
 * id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintButtonBinding footer;

  @NonNull
  public final GuidelineTextBinding emptyState;

  @NonNull
  public final PanelHeaderBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Private, so bind is the only producer. The parameter order here differs from the field order,
   * and the call in bind passes footer, empty state and header in this constructor's order.
   */
  private RecyclerPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintButtonBinding footer, @NonNull GuidelineTextBinding emptyState,
      @NonNull PanelHeaderBinding header, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.footer = footer;
    this.emptyState = emptyState;
    this.header = header;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false with a parent supplies layout parameters yet keeps the root itself as the
    // return value. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.binding_recycler_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block and is reported by name.
    int id;
    missingId: {
      // These three included-view ids are the same ones the list panel binding looks up.
      id = R.id.header_0333;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Wrapped as soon as it is found, so the nested bind runs before the footer is looked up.
      PanelHeaderBinding binding_header = PanelHeaderBinding.bind(header);

      id = R.id.footer_033f;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      ConstraintButtonBinding binding_footer = ConstraintButtonBinding.bind(footer);

      id = R.id.empty_state;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      GuidelineTextBinding binding_emptyState = GuidelineTextBinding.bind(emptyState);

      id = R.id.recycler_view_0820;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout_0823;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a
      // ConstraintLayout gives ClassCastException instead of a missing-view message.
      return new RecyclerPanelBinding((ConstraintLayout) rootView, binding_footer,
          binding_emptyState, binding_header, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
