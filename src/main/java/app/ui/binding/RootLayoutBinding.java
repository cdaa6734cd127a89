/*
 * Wraps the root_layout view tree without any child lookups. bind only checks for null and casts
 * the root, so root and rootView name the same ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welsavo.app.brivetec.R;

public final class RootLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  private RootLayoutBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.root_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RootLayoutBinding.bind(root);
  }

  @NonNull
  public static RootLayoutBinding bind(@NonNull final View rootView) {
    // Casting null does not throw, so without this check a null argument would be stored in both
    // fields. This check turns it into a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than ConstraintLayout fails here with a ClassCastException.
    final ConstraintLayout root = (ConstraintLayout) rootView;

    return new RootLayoutBinding(root, root);
  }
}
