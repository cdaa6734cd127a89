/*
 * Binds the quavo_nia_card_2 layout: the root ConstraintLayout, reused as contentLayout, plus a
 * FrameLayout, a QuavoNiaCardView and a logo image. The three-argument inflate loads the layout
 * and forwards the root to bind. bind checks the three children by id and builds the binding only
 * if all are present; otherwise it throws NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.widget.QuavoNiaCardView;

public final class QuavoNiaCardBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind fills it by casting the root, not by searching for a child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final QuavoNiaCardView channelCard;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final AppCompatImageView logoImage;

  private QuavoNiaCardBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull QuavoNiaCardView channelCard,
      @NonNull FrameLayout frameContainer, @NonNull AppCompatImageView logoImage) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.channelCard = channelCard;
    this.frameContainer = frameContainer;
    this.logoImage = logoImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavoNiaCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attachment; addView below attaches, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.quavo_nia_card_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavoNiaCardBinding2 bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException before any missing-id check can report.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // Found like any other child by id; a tree without this card view cannot be bound.
      id = R.id.channel_card_087f;
      QuavoNiaCardView channelCard = ViewBindings.findChildViewById(rootView, id);
      if (channelCard == null) {
        break missingId;
      }

      id = R.id.logo_image_0880;
      AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      return new QuavoNiaCardBinding2((ConstraintLayout) rootView, contentLayout, channelCard,
          frameContainer, logoImage);
    }
    // A missing frame_container yields a message ending in ":id/frame_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
