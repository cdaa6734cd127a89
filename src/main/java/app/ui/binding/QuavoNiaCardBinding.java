/*
 * Binds the smart_channel_card layout, whose single required child is a QuavoNiaCardView found
 * under the channelCard id. inflate builds the tree, and bind resolves that child or throws a
 * NullPointerException carrying the id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.widget.QuavoNiaCardView;

public final class QuavoNiaCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QuavoNiaCardView channelCard;

  private QuavoNiaCardBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final QuavoNiaCardView channelCard) {
    this.rootView = rootView;
    this.channelCard = channelCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavoNiaCardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent is passed only so the inflater can derive layout params. When attachToParent is true,
    // parent must be non-null for addView.
    final View root = inflater.inflate(R.layout.smart_channel_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return QuavoNiaCardBinding.bind(root);
  }

  @NonNull
  public static QuavoNiaCardBinding bind(@NonNull final View rootView) {
    final int channelCard = R.id.channelCard;
    final QuavoNiaCardView channelCard1 = ViewBindings.findChildViewById(rootView, channelCard);
    if (channelCard1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(channelCard)));
    }
    // The root must be a ConstraintLayout; the cast runs only after the child lookup has
    // succeeded.
    return new QuavoNiaCardBinding((ConstraintLayout) rootView, channelCard1);
  }
}
