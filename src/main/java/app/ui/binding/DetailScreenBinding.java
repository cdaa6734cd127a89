/*
 * Turns the detail screen layout into a typed holder of its views. inflate builds the view tree
 * from the layout resource and can attach it to a parent, then hands the root to bind. bind looks
 * up eleven required views under the root and wraps the included toolbar in its own
 * PlayerToolbarBinding. A caller gets either a binding with every field set or an exception naming
 * the first view that could not be found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for layout <code>activity_detail_screen.xml</code>.
 */
public final class DetailScreenBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot. bind casts the view it is given to ConstraintLayout, so a
   * root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final PlayerToolbarBinding includedHeader;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * The parameters are in a different order from the field declarations, and bind passes them by
   * position. Adding or moving a view means editing this signature and the single call in bind
   * together. Swapping two AppCompatTextView arguments, such as subtitleText and titleText, would
   * still compile but would silently mislabel them.
   */
  private DetailScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull LinearLayout contentLayout,
      @NonNull AppCompatTextView captionText, @NonNull AppCompatTextView labelText,
      @NonNull MaterialButton actionButton, @NonNull ConstraintLayout bodyLayout,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView titleText, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull PlayerToolbarBinding includedHeader) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.animationView = animationView;
    this.bodyLayout = bodyLayout;
    this.captionText = captionText;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
    this.recyclerView = recyclerView;
    this.subtitleText = subtitleText;
    this.includedHeader = includedHeader;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build LayoutParams from that
    // parent. Attachment is left to the check below, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_detail_screen, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its resource ID in id, then breaks out of this labelled block if
    // the view is null. After the block, id names the first view that was not found, so the order
    // of the lookups below decides which name gets reported when several views are absent.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.captionText;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.labelText;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.bodyLayout;
      ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.includedHeader;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      // The include's root view is wrapped in its own binding. Callers reach the toolbar's
      // children through includedHeader instead of through fields on this class.
      PlayerToolbarBinding binding_includedHeader = PlayerToolbarBinding.bind(includedHeader);

      return new DetailScreenBinding((ConstraintLayout) rootView, animationView, contentLayout,
          captionText, labelText, actionButton, bodyLayout, recyclerView, subtitleText, titleText,
          refreshLayout, binding_includedHeader);
    }
    // This code runs only after a break. getResourceName turns the stored numeric ID into its
    // package:type/entry name, so the message shows a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
