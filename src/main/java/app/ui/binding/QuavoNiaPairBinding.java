/*
 * Binds a pair layout from R.layout.smart_channel_pair made of two Space views and a
 * QuavoNiaCardView under a ConstraintLayout root. inflate builds the tree and calls bind. bind
 * looks up the three children by ID in order and reuses the root as contentLayout. The first
 * absent ID raises a NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.widget.QuavoNiaCardView;

public final class QuavoNiaPairBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space leftSpacer;

  /**
   * The same object as rootView and getRoot(). bind sets it by casting the root between two
   * lookups.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Space rightSpacer;

  @NonNull
  public final QuavoNiaCardView channelCard;

  private QuavoNiaPairBinding(@NonNull ConstraintLayout rootView, @NonNull Space leftSpacer,
      @NonNull ConstraintLayout contentLayout, @NonNull Space rightSpacer,
      @NonNull QuavoNiaCardView channelCard) {
    this.rootView = rootView;
    this.leftSpacer = leftSpacer;
    this.contentLayout = contentLayout;
    this.rightSpacer = rightSpacer;
    this.channelCard = channelCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavoNiaPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only provides layout params. addView below does
    // the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.smart_channel_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavoNiaPairBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks here with id naming the missing view. Example: a missing rightSpacer
    // gives a message ending in id/rightSpacer, and pair_channel_card is never looked up.
    missingId: {
      id = R.id.leftSpacer;
      Space leftSpacer = ViewBindings.findChildViewById(rootView, id);
      if (leftSpacer == null) {
        break missingId;
      }

      // No lookup happens here and id still names leftSpacer. A root that is not a
      // ConstraintLayout fails with ClassCastException, not the missing-view error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.rightSpacer;
      Space rightSpacer = ViewBindings.findChildViewById(rootView, id);
      if (rightSpacer == null) {
        break missingId;
      }

      id = R.id.pair_channel_card;
      QuavoNiaCardView channelCard = ViewBindings.findChildViewById(rootView, id);
      if (channelCard == null) {
        break missingId;
      }

      return new QuavoNiaPairBinding((ConstraintLayout) rootView, leftSpacer, contentLayout,
          rightSpacer, channelCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
