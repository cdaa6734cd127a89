/*
 * Wraps a container_2 layout whose only bound view is its ConstraintLayout root; inflate inflates
 * without attaching, attaches if asked, and delegates to bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;


public final class ContainerBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout container;

  private ContainerBinding2(ConstraintLayout rootView, ConstraintLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ContainerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.container_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContainerBinding2 bind(View rootView) {
    // No child lookups happen here, so a null root is the only failure reported by message; a root
    // that is not a ConstraintLayout fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout container = (ConstraintLayout) rootView;

    return new ContainerBinding2((ConstraintLayout) rootView, container);
  }
}
