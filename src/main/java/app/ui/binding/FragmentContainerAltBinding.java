/*
 * Binds the fragment_container_alt layout, whose ConstraintLayout root holds a
 * FragmentContainerView and an included header. The header's own views are wrapped in a nested
 * PlayerToolbarBinding. inflate builds the tree and delegates to bind, which resolves the two
 * children in order and throws with the first missing ID.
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

public final class FragmentContainerAltBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final FragmentContainerView fragmentContainer;

  /**
   * This field is a nested binding rather than a raw view; its own fields reach into the included
   * header.
   */
  @NonNull public final PlayerToolbarBinding header;

  private FragmentContainerAltBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentContainerAltBinding inflate(@NonNull LayoutInflater inflater) {
    // This shorter form passes no parent, so the root gets no layout params from a parent and is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContainerAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_container_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContainerAltBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container_03b6;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container_03b6);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.included_header;
      // The header is looked up as a plain View because it is an included layout;
      // PlayerToolbarBinding deals with its type.
      View header = ViewBindings.findChildViewById(rootView, R.id.included_header);
      if (header == null) {
        break missingId;
      }
      // Because the header is bound here, any exception from a view missing inside it comes out of
      // this call, and only after both outer views were found.
      PlayerToolbarBinding binding_header = PlayerToolbarBinding.bind(header);

      return new FragmentContainerAltBinding((ConstraintLayout) rootView, fragmentContainer,
          binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
