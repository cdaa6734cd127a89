package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for layout <code>item_coupon.xml</code>: one coupon row as CouponAdapter binds it.
 */
public final class ItemCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView couponThumb;

  @NonNull
  public final AppCompatTextView couponTitle;

  @NonNull
  public final AppCompatTextView couponNumber;

  @NonNull
  public final AppCompatTextView couponDescription;

  @NonNull
  public final AppCompatTextView couponCopy;

  private ItemCouponBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView couponThumb,
      @NonNull AppCompatTextView couponTitle, @NonNull AppCompatTextView couponNumber,
      @NonNull AppCompatTextView couponDescription, @NonNull AppCompatTextView couponCopy) {
    this.rootView = rootView;
    this.couponThumb = couponThumb;
    this.couponTitle = couponTitle;
    this.couponNumber = couponNumber;
    this.couponDescription = couponDescription;
    this.couponCopy = couponCopy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCouponBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.couponThumb;
      ImageView couponThumb = ViewBindings.findChildViewById(rootView, id);
      if (couponThumb == null) {
        break missingId;
      }

      id = R.id.couponTitle;
      AppCompatTextView couponTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponTitle == null) {
        break missingId;
      }

      id = R.id.couponNumber;
      AppCompatTextView couponNumber = ViewBindings.findChildViewById(rootView, id);
      if (couponNumber == null) {
        break missingId;
      }

      id = R.id.couponDescription;
      AppCompatTextView couponDescription = ViewBindings.findChildViewById(rootView, id);
      if (couponDescription == null) {
        break missingId;
      }

      id = R.id.couponCopy;
      AppCompatTextView couponCopy = ViewBindings.findChildViewById(rootView, id);
      if (couponCopy == null) {
        break missingId;
      }

      return new ItemCouponBinding((ConstraintLayout) rootView, couponThumb, couponTitle,
          couponNumber, couponDescription, couponCopy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
