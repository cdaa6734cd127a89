/*
 * Wraps the fragment frame layout in a typed binding. inflate builds the tree and can attach it to
 * a parent. bind then checks the two required children, the fragment container and the icon, and
 * returns a binding whose fields all point into that tree, or throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for layout <code>activity_fragment_frame.xml</code>.
 */
public final class FragmentFrameBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  /**
   * This is the same object as the private root, because bind passes the cast root view for both.
   */
  @NonNull public final FrameLayout contentFrame;

  @NonNull public final FragmentContainerView fragmentContainer;

  @NonNull public final AppCompatImageView iconImage;

  private FragmentFrameBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull FrameLayout contentFrame,
      @NonNull AppCompatImageView iconImage) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.fragmentContainer = fragmentContainer;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fragment_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root, so the root view itself is taken by a
      // cast. A root that is not a FrameLayout fails here with ClassCastException.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      return new FragmentFrameBinding(contentFrame, fragmentContainer, contentFrame,
          iconImage);
    }
    // id still holds the ID of the lookup that failed, so the message names either
    // fragmentContainer or iconImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
