/*
 * Exposes the fragment host layout as typed fields. inflate and inflateWithParent build the tree,
 * and bind finds the two images, the fragment container and the guideline beneath the root before
 * constructing the binding. The no-parent inflate delegates to inflateWithParent with a null
 * parent and no attachment. A missing child stops binding with an exception naming its ID, so no
 * partly filled binding is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for layout <code>activity_fragment_host.xml</code>.
 */
public final class FragmentHostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final Guideline guideline;

  private FragmentHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView firstImage,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull AppCompatImageView secondImage,
      @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.fragmentContainer = fragmentContainer;
    this.secondImage = secondImage;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static FragmentHostBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the root gets LayoutParams from it. Adding the view
    // happens below and depends on the flag.
    View root = inflater.inflate(R.layout.activity_fragment_host, parent, false);
    // If the flag is true, a null parent throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHostBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control jumps past this block with id still set to that lookup's ID. For
    // example, if secondImage is absent, firstImage and fragmentContainer were already found and
    // the exception names secondImage.
    missingId: {
      id = R.id.firstImage;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.secondImage;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.guideline;
      // The guideline is looked up like any other view in the tree, so a layout without it fails
      // to bind even though a Guideline draws nothing.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      return new FragmentHostBinding((ConstraintLayout) rootView, firstImage, fragmentContainer,
          secondImage, guideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
