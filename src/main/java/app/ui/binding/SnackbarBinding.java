package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

/**
 * The player's snackbar (R.layout.snackbar): its message, its action and its close button.
 */
public final class SnackbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView snackbarCommonAction;

  @NonNull
  public final AppCompatImageView closeButton;

  private SnackbarBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView messageText,
      @NonNull AppCompatTextView snackbarCommonAction, @NonNull AppCompatImageView closeButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.snackbarCommonAction = snackbarCommonAction;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.snackbar_message;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.snackbar_common_action;
      AppCompatTextView snackbarCommonAction = ViewBindings.findChildViewById(rootView, id);
      if (snackbarCommonAction == null) {
        break missingId;
      }
      id = R.id.snackbar_close;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      return new SnackbarBinding((ConstraintLayout) rootView, messageText, snackbarCommonAction,
          closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
