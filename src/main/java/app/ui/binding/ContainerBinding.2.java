package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import viewsupport.RootBinding;

/**
 * Binds a layout with no looked-up children; the root is the only view.
 */
public final class ContainerBinding implements RootBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout container;

  private ContainerBinding(ConstraintLayout rootView, ConstraintLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558846, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContainerBinding bind(View rootView) {
    // Casting null does not throw in Java, so without this check a null root would yield a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout container = (ConstraintLayout) rootView;

    return new ContainerBinding((ConstraintLayout) rootView, container);
  }
}
