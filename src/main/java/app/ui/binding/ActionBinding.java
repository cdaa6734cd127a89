/*
 * Holds typed references to the views of the item_action layout so callers reach them without
 * repeated id lookups. inflate builds the view tree and passes its root to bind. bind looks up
 * each required child by id in a fixed order, then either builds the holder or throws an exception
 * naming the first id it could not find. The root must be a ConstraintLayout, and it is exposed
 * both through getRoot and through the container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group group;

  @NonNull
  public final MaterialButton button;

  /**
   * Holds the same object as the root view, because bind assigns the cast root here instead of
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final AppCompatTextView title;

  private ActionBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
      @NonNull MaterialButton button, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView text, @NonNull AppCompatTextView label,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.group = group;
    this.button = button;
    this.container = container;
    this.text = text;
    this.label = label;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the new root rather than the
    // parent, while parent still supplies layout params. Passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBinding bind(@NonNull View rootView) {
    // The first view that is missing breaks out with its id for the error message.
    int id;
    // Lookups run text, action_label, group, button, action_title. If text and button are both
    // absent, the error names only text.
    missingId: {
      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.action_label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // No lookup happens here: the root itself serves as container, and the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.action_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActionBinding((ConstraintLayout) rootView, group, button, container, text, label,
          title);
    }
    // getResourceName returns the full package:type/entry name of the id, which makes the error
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
