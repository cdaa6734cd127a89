/*
 * Binds an item layout inflated from R.layout.smart_channel_item: two Space views, an inner
 * ConstraintLayout, a QuavoNiaCardView and a text view under a ConstraintLayout root. inflate
 * creates the tree and hands it to bind. bind looks up the five children by ID in order and uses
 * the root itself as cardContainer. A missing child raises a NullPointerException naming the first
 * absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.widget.QuavoNiaCardView;

public final class QuavoNiaItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space spacerStart;

  @NonNull
  public final ConstraintLayout leftContainer;

  @NonNull
  public final Space spacerEnd;

  /**
   * The same object as rootView and getRoot(). It is separate from leftContainer, which is a child
   * view found by ID.
   */
  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final QuavoNiaCardView channelCard;

  @NonNull
  public final AppCompatTextView channelName;

  private QuavoNiaItemBinding(@NonNull ConstraintLayout rootView, @NonNull Space spacerStart,
      @NonNull ConstraintLayout leftContainer, @NonNull Space spacerEnd,
      @NonNull ConstraintLayout cardContainer, @NonNull QuavoNiaCardView channelCard,
      @NonNull AppCompatTextView channelName) {
    this.rootView = rootView;
    this.spacerStart = spacerStart;
    this.leftContainer = leftContainer;
    this.spacerEnd = spacerEnd;
    this.cardContainer = cardContainer;
    this.channelCard = channelCard;
    this.channelName = channelName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavoNiaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The root is added by hand below when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.smart_channel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavoNiaItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still set to the failed ID. The lookups stop
    // there, so later views are not checked.
    missingId: {
      id = R.id.spacer_start;
      Space spacerStart = ViewBindings.findChildViewById(rootView, id);
      if (spacerStart == null) {
        break missingId;
      }

      id = R.id.leftContainer;
      ConstraintLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.spacer_end;
      Space spacerEnd = ViewBindings.findChildViewById(rootView, id);
      if (spacerEnd == null) {
        break missingId;
      }

      // The root is taken as cardContainer between the spacer lookups and the card lookup, and id
      // is left untouched. Only a root that is not a ConstraintLayout fails here, with
      // ClassCastException.
      ConstraintLayout cardContainer = (ConstraintLayout) rootView;

      id = R.id.channel_card;
      QuavoNiaCardView channelCard = ViewBindings.findChildViewById(rootView, id);
      if (channelCard == null) {
        break missingId;
      }

      id = R.id.channel_name;
      AppCompatTextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      return new QuavoNiaItemBinding((ConstraintLayout) rootView, spacerStart, leftContainer,
          spacerEnd, cardContainer, channelCard, channelName);
    }
    // Example: if channel_card is absent, id holds R.id.channel_card at the break, the message
    // ends in id/channel_card, and channel_name is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
