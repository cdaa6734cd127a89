/*
 * Exposes the views of fragment_container_2: a ConstraintLayout root with a FragmentContainerView
 * and an included header bound through PlayerToolbarBinding. Its fields and ID lookups match
 * FragmentContainerAltBinding exactly; only the layout resource inflated in inflate differs. So
 * bind accepts any tree that contains these two IDs under a ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentContainerBinding2 implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final FragmentContainerView fragmentContainer;

  @NonNull public final PlayerToolbarBinding header;

  private FragmentContainerBinding2(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull PlayerToolbarBinding header) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContainerBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment; the caller must add getRoot() to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContainerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater apply layout params based on
    // parent, while root stays the value that is returned.
    View root = inflater.inflate(R.layout.fragment_container_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContainerBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container_03b6;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container_03b6);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.included_header;
      // The include is checked for null before it is bound, so the reported missing ID is the
      // include's own ID and not one inside the header.
      View header = ViewBindings.findChildViewById(rootView, R.id.included_header);
      if (header == null) {
        break missingId;
      }
      PlayerToolbarBinding binding_header = PlayerToolbarBinding.bind(header);

      return new FragmentContainerBinding2((ConstraintLayout) rootView, fragmentContainer,
          binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws instead of returning null, so callers never receive a half-filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
