package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.LottieLoadingBinding;
import com.welsavo.app.brivetec.R;

/**
 * Binding of R.layout.activity_share_join: the user's info line, the join and cancel buttons and
 * the included loading overlay.
 */
public final class ActivityShareJoinBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView userInfoText;

    @NonNull
    public final Button joinButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final LottieLoadingBinding loading;

    private ActivityShareJoinBinding(@NonNull FrameLayout rootView, @NonNull TextView userInfoText,
            @NonNull Button joinButton, @NonNull Button cancelButton,
            @NonNull LottieLoadingBinding loading) {
        this.rootView = rootView;
        this.userInfoText = userInfoText;
        this.joinButton = joinButton;
        this.cancelButton = cancelButton;
        this.loading = loading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShareJoinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShareJoinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_share_join, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShareJoinBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.user_info_text;
            TextView userInfoText = ViewBindings.findChildViewById(rootView, id);
            if (userInfoText == null) {
                break missingId;
            }
            id = R.id.join_button;
            Button joinButton = ViewBindings.findChildViewById(rootView, id);
            if (joinButton == null) {
                break missingId;
            }
            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.loading;
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            LottieLoadingBinding bindingLoading = LottieLoadingBinding.bind(loading);
            return new ActivityShareJoinBinding((FrameLayout) rootView, userInfoText, joinButton,
                    cancelButton, bindingLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
