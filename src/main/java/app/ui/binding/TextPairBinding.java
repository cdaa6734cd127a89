/*
 * Holds the title and subtitle text views of the text_pair layout together with its
 * ConstraintLayout root. inflate creates the tree, and bind looks up both text views, throwing
 * with the first missing ID. contentLayout is the root itself, so getRoot() and contentLayout
 * return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextPairBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppCompatTextView title;

  @NonNull public final AppCompatTextView subtitle;

  @NonNull public final ConstraintLayout contentLayout;

  private TextPairBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView subtitle, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached. When attachToParent is true, the root is added to
    // parent afterwards, so parent must not be null.
    View root = inflater.inflate(R.layout.text_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextPairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_0603;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title_0603);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle_0604;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle_0604);
      if (subtitle == null) {
        break missingId;
      }

      // Assigned once both lookups have succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new TextPairBinding((ConstraintLayout) rootView, title, subtitle, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException naming its resource, so no half-bound
    // holder is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
