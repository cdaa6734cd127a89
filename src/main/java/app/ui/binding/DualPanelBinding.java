/*
 * Binds a layout that holds two included panels and wraps each panel in its own binding. There is
 * no inflate method, so callers pass an existing view to bind. bind finds and binds the left
 * panel, then does the same for the right one. The result therefore holds two fully bound
 * sub-bindings, or bind throws.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class DualPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingsRowBinding leftPanel;

  @NonNull
  public final SwitchPanelBinding rightPanel;

  private DualPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingsRowBinding leftPanel, @NonNull SwitchPanelBinding rightPanel) {
    this.rootView = rootView;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualPanelBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.panel_left;
      View leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }
      // This nested bind runs before the right panel is looked up; if a view inside the left panel
      // is missing, the nested call throws with that inner ID rather than a panel ID.
      SettingsRowBinding binding_leftPanel = SettingsRowBinding.bind(leftPanel);

      id = R.id.panel_right;
      View rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }
      SwitchPanelBinding binding_rightPanel = SwitchPanelBinding.bind(rightPanel);

      return new DualPanelBinding((ConstraintLayout) rootView, binding_leftPanel,
          binding_rightPanel);
    }
    // Reached only when a panel view itself is absent, so the reported name is panel_left or
    // panel_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
