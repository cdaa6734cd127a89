/*
 * Binds a search layout holding title and subtitle texts, an AppCompatEditText, a
 * LottieAnimationView, a hint text, a MaterialButton and a nested PlayerToolbarBinding under a
 * ConstraintLayout root. Callers inflate the tree, with or without a parent, or call bind on an
 * existing root. bind finds six plain views by ID in a fixed order and then wraps the controlPanel
 * child in its own binding. The first missing ID stops it with a NullPointerException naming that
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welsavo.app.brivetec.R;
import com.google.android.material.button.MaterialButton;

public final class SearchInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final MaterialButton submitButton;

  /**
   * Holds the PlayerToolbarBinding over the child with ID controlPanel, not the raw view. The
   * toolbar's own views are reached through it.
   */
  @NonNull
  public final PlayerToolbarBinding controlPanel;

  private SearchInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatEditText searchInput,
      @NonNull LottieAnimationView loadingAnimation, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView hintText, @NonNull MaterialButton submitButton,
      @NonNull PlayerToolbarBinding controlPanel) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.searchInput = searchInput;
    this.loadingAnimation = loadingAnimation;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.submitButton = submitButton;
    this.controlPanel = controlPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root's layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the root by hand afterwards. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.search_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchInputBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id holding the ID being searched for. The
    // return inside runs only when every lookup succeeds.
    missingId: {
      id = R.id.searchTitleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.searchInput;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.searchSubtitleText;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.hintText;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.controlPanel;
      View controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }
      // Built last, so a missing controlPanel, or an exception thrown by
      // PlayerToolbarBinding.bind, can arise only after the six earlier lookups have succeeded.
      // Such an exception leaves this method unchanged.
      PlayerToolbarBinding binding_controlPanel = PlayerToolbarBinding.bind(controlPanel);

      return new SearchInputBinding((ConstraintLayout) rootView, titleText, searchInput,
          loadingAnimation, subtitleText, hintText, submitButton, binding_controlPanel);
    }
    // Example: if hintText is absent, id is R.id.hintText at the break, the message ends in
    // id/hintText, and submitButton and controlPanel are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
