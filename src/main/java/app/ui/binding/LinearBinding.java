/*
 * Wraps the std_linear layout, whose root is a LinearLayout with no bound children. Both inflate
 * overloads lead to bind, which checks for null and casts the root, so the holder only gives typed
 * access to that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class LinearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LinearBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload supplies no parent and never attaches, so the result is a standalone tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.std_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearBinding bind(@NonNull View rootView) {
    // A null root throws with the message rootView before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if std_linear's root is not a LinearLayout.
    return new LinearBinding((LinearLayout) rootView);
  }
}
