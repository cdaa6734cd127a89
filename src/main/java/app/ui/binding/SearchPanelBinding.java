/*
 * Binds the search_panel layout, a ConstraintLayout root with a clear button, counter, list,
 * empty-state texts, two edit fields, a content group and an included player toolbar. Both inflate
 * overloads inflate without attaching and defer to bind; the one-argument form passes a null
 * parent. bind resolves ten children by id in a fixed order and wraps the included bar with
 * PlayerToolbarBinding.bind. It casts the root only when building the result.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;


public final class SearchPanelBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton clearButton;

  public final AppCompatTextView counterText;

  public final RecyclerView list;

  public final AppCompatTextView emptyText;

  /**
   * A nested binding built from the view with id player_include_bar, not the view itself.
   */
  public final PlayerToolbarBinding playerIncludeBar;

  public final AppCompatTextView labelText;

  public final AppCompatEditText inputField;

  public final Group contentGroup;

  public final AppCompatTextView searchEmpty;

  public final AppCompatEditText searchInput;

  private SearchPanelBinding(ConstraintLayout rootView, MaterialButton clearButton,
      AppCompatTextView counterText, RecyclerView list, AppCompatTextView emptyText,
      PlayerToolbarBinding playerIncludeBar, AppCompatTextView labelText,
      AppCompatEditText inputField, Group contentGroup, AppCompatTextView searchEmpty,
      AppCompatEditText searchInput) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.counterText = counterText;
    this.list = list;
    this.emptyText = emptyText;
    this.playerIncludeBar = playerIncludeBar;
    this.labelText = labelText;
    this.inputField = inputField;
    this.contentGroup = contentGroup;
    this.searchEmpty = searchEmpty;
    this.searchInput = searchInput;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SearchPanelBinding inflate(LayoutInflater inflater) {
    // With no parent and no attaching, addView is never reached and no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  public static SearchPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchPanelBinding bind(View rootView) {
    // When a lookup fails, id holds the view id that was not found.
    int id;
    // Each step sets id and then searches, so a break leaves id on the missing view. For example,
    // if clear_button, counter_text and list_0652 exist but empty_text_0653 does not, the message
    // names empty_text_0653 and player_include_bar is never looked up.
    missingId: {
      id = R.id.clear_button;
      MaterialButton clearButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.counter_text;
      AppCompatTextView counterText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.list_0652;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.empty_text_0653;
      AppCompatTextView emptyText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.player_include_bar;
      View playerIncludeBar = ViewBindings.findChildViewById(rootView, id);
      if (playerIncludeBar == null) {
        break missingId;
      }
      // This runs only once the include view is known to be non-null; exceptions from
      // PlayerToolbarBinding.bind propagate uncaught.
      PlayerToolbarBinding binding_playerIncludeBar = PlayerToolbarBinding.bind(playerIncludeBar);

      id = R.id.label_text_0657;
      AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.input_field_0658;
      AppCompatEditText inputField = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.content_group_0659;
      Group contentGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.search_empty;
      AppCompatTextView searchEmpty = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (searchEmpty == null) {
        break missingId;
      }

      id = R.id.search_input_065b;
      AppCompatEditText searchInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException rather than a missing-ID error. Arguments go by position and
      // several share a type (two AppCompatEditText, four AppCompatTextView), so their order must
      // match the constructor.
      return new SearchPanelBinding((ConstraintLayout) rootView, clearButton, counterText, list,
          emptyText, binding_playerIncludeBar, labelText, inputField, contentGroup, searchEmpty,
          searchInput);
    }
    // getResourceName gives the package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
