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

/**
 * Binding of the filter screen's adult-zone guide row: an icon and the guide text.
 */
public final class ItemFilterAdultZoneGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView itemFilterAdultZoneGuideIcon;

    @NonNull
    public final AppCompatTextView textView;

    private ItemFilterAdultZoneGuideBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView itemFilterAdultZoneGuideIcon, @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.itemFilterAdultZoneGuideIcon = itemFilterAdultZoneGuideIcon;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFilterAdultZoneGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_filter_adult_zone_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFilterAdultZoneGuideBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.item_filter_adult_zone_guide_icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.text_view;
            AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new ItemFilterAdultZoneGuideBinding((ConstraintLayout) rootView, icon, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
