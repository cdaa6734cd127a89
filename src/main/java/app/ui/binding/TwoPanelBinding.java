/*
 * Binds a layout that contains two included panels, wrapping the top one in a PanelListBinding and
 * the bottom one in an ImagePanelListBinding. There is no inflate method, so callers pass an
 * existing view to bind. bind finds and binds the top panel before it looks for the bottom one, so
 * a failure anywhere stops the whole bind with a NullPointerException.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class TwoPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PanelListBinding topPanel;

  @NonNull
  public final ImagePanelListBinding bottomPanel;

  private TwoPanelBinding(@NonNull ConstraintLayout rootView, @NonNull PanelListBinding topPanel,
      @NonNull ImagePanelListBinding bottomPanel) {
    this.rootView = rootView;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoPanelBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.panel_top;
      View topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }
      // This nested bind runs before the bottom panel is looked up; a missing view inside the top
      // panel makes PanelListBinding throw with its own inner ID.
      PanelListBinding binding_topPanel = PanelListBinding.bind(topPanel);

      id = R.id.panel_bottom;
      View bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }
      // The bottom panel's nested bind also requires body_image_right, which the top panel does
      // not need.
      ImagePanelListBinding binding_bottomPanel = ImagePanelListBinding.bind(bottomPanel);

      return new TwoPanelBinding((ConstraintLayout) rootView, binding_topPanel, binding_bottomPanel
      );
    }
    // Reached only when a panel view itself is absent, so the message names panel_top or
    // panel_bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
