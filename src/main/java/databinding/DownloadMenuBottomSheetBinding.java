package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welsavo.app.brivetec.R;

/**
 * Binding of R.layout.download_menu_bottom_sheet: a toolbar (title, close button), the episode
 * name, its status and description, and a container for the action rows.
 */
public final class DownloadMenuBottomSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView episodeName;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView statusDescription;

    @NonNull
    public final LinearLayout actionContainer;

    /**
     * The toolbar row of the sheet.
     */
    public static final class Toolbar {
        @NonNull
        public final TextView title;

        @NonNull
        public final ImageView closeButton;

        private Toolbar(@NonNull TextView title, @NonNull ImageView closeButton) {
            this.title = title;
            this.closeButton = closeButton;
        }
    }

    private DownloadMenuBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
            @NonNull TextView episodeName, @NonNull TextView status,
            @NonNull TextView statusDescription, @NonNull LinearLayout actionContainer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.episodeName = episodeName;
        this.status = status;
        this.statusDescription = statusDescription;
        this.actionContainer = actionContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadMenuBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.download_menu_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DownloadMenuBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.download_menu_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.download_menu_close;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.download_menu_episode_name;
            TextView episodeName = ViewBindings.findChildViewById(rootView, id);
            if (episodeName == null) {
                break missingId;
            }
            id = R.id.download_menu_status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }
            id = R.id.download_menu_status_description;
            TextView statusDescription = ViewBindings.findChildViewById(rootView, id);
            if (statusDescription == null) {
                break missingId;
            }
            id = R.id.download_menu_action_container;
            LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionContainer == null) {
                break missingId;
            }

            return new DownloadMenuBottomSheetBinding((LinearLayout) rootView,
                    new Toolbar(title, closeButton), episodeName, status, statusDescription,
                    actionContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
