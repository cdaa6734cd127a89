/*
 * Holds typed references to the views of the card_info layout so callers can reach its image and
 * three text views without repeated lookups. inflate builds the view tree and hands its root to
 * bind. bind resolves each child by id, throws a NullPointerException naming the first id it
 * cannot find, and only then calls the private constructor. The fields are final, so a binding
 * stays tied to the one view tree it was built from, and a new tree needs a new bind call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

public final class CardInfoBinding implements ViewBinding {
  /**
   * The root is held as a CardView because bind casts the passed view to that class; a layout
   * whose root is another class fails there with a ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView cardImage;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView titleText;

  private CardInfoBinding(@NonNull final CardView rootView,
      @NonNull final AppCompatImageView cardImage, @NonNull final AppCompatTextView subtitleText,
      @NonNull final AppCompatTextView detailText, @NonNull final AppCompatTextView titleText) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardInfoBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only to create layout params from the XML
    // attributes; attaching happens below. When attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    final View root = inflater.inflate(R.layout.card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return CardInfoBinding.bind(root);
  }

  @NonNull
  public static CardInfoBinding bind(@NonNull final View rootView) {
    final int cardImage = R.id.cardImage;
    final int subtitleText = R.id.cardInfoSubtitleText;
    final int detailText = R.id.detailText;
    final int titleText = R.id.cardInfoTitleText;
    // Lookups run subtitle, detail, title, image. If several views are missing, the message names
    // the first in this order; for example, an absent subtitle is reported even when the image is
    // absent too.
    final AppCompatTextView subtitleText1 = ViewBindings.findChildViewById(rootView, subtitleText);
    if (subtitleText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(subtitleText)));
    }
    final AppCompatTextView detailText1 = ViewBindings.findChildViewById(rootView, detailText);
    if (detailText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(detailText)));
    }
    final AppCompatTextView titleText1 = ViewBindings.findChildViewById(rootView, titleText);
    if (titleText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(titleText)));
    }
    final AppCompatImageView cardImage1 = ViewBindings.findChildViewById(rootView, cardImage);
    if (cardImage1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(cardImage)));
    }

    // The cast to CardView runs only after all four lookups succeed, so a wrong root type shows up
    // only once every child exists.
    return new CardInfoBinding((CardView) rootView, cardImage1, subtitleText1, detailText1, titleText1);
  }
}
