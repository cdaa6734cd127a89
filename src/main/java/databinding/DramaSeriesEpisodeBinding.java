package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welsavo.app.brivetec.R;

/**
 * Binding of R.layout.drama_series_episode: the series' episode sheet. A header (subtitle, close
 * icon), the notice that the series can't be downloaded, the episode shortcuts and the episode
 * list, in R.id.container.
 */
public final class DramaSeriesEpisodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Header header;

    @NonNull
    public final View dramaSeriesOfflineUnsupported;

    @NonNull
    public final RecyclerView dramaSeriesEpisodeShortcutList;

    @NonNull
    public final RecyclerView dramaSeriesEpisodeItemList;

    /**
     * The header row of the sheet.
     */
    public static final class Header {
        @NonNull
        public final TextView subtitle;

        @NonNull
        public final ImageView icon;

        private Header(@NonNull TextView subtitle, @NonNull ImageView icon) {
            this.subtitle = subtitle;
            this.icon = icon;
        }
    }

    private DramaSeriesEpisodeBinding(@NonNull LinearLayout rootView, @NonNull Header header,
            @NonNull View dramaSeriesOfflineUnsupported,
            @NonNull RecyclerView dramaSeriesEpisodeShortcutList,
            @NonNull RecyclerView dramaSeriesEpisodeItemList) {
        this.rootView = rootView;
        this.header = header;
        this.dramaSeriesOfflineUnsupported = dramaSeriesOfflineUnsupported;
        this.dramaSeriesEpisodeShortcutList = dramaSeriesEpisodeShortcutList;
        this.dramaSeriesEpisodeItemList = dramaSeriesEpisodeItemList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DramaSeriesEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DramaSeriesEpisodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.drama_series_episode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DramaSeriesEpisodeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.drama_series_episode_subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.drama_series_episode_close;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.drama_series_offline_unsupported;
            View offlineUnsupported = ViewBindings.findChildViewById(rootView, id);
            if (offlineUnsupported == null) {
                break missingId;
            }
            id = R.id.drama_series_episode_shortcut_list;
            RecyclerView shortcutList = ViewBindings.findChildViewById(rootView, id);
            if (shortcutList == null) {
                break missingId;
            }
            id = R.id.drama_series_episode_item_list;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }
            return new DramaSeriesEpisodeBinding((LinearLayout) rootView,
                    new Header(subtitle, icon), offlineUnsupported, shortcutList, itemList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
