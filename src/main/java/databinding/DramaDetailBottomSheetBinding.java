package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.ControlRowBinding;
import com.welsavo.app.brivetec.R;

/**
 * Binding of R.layout.drama_detail_bottom_sheet: the series' detail sheet. A header row (close
 * button, caption), the name, year, age limit and running time, the announcement, the editor's
 * comment and the introduction, then the genre, actor and label lists.
 */
public final class DramaDetailBottomSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ControlRowBinding control;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView dramaDetailYear;

    @NonNull
    public final View dramaDetailAgeDivider;

    @NonNull
    public final TextView dramaDetailAge;

    @NonNull
    public final TextView dramaDetailRunningTime;

    @NonNull
    public final TextView dramaDetailAnnouncement;

    @NonNull
    public final TextView editorComment;

    @NonNull
    public final TextView description;

    @NonNull
    public final RecyclerView dramaDetailGenreList;

    @NonNull
    public final View dramaDetailActorGroup;

    @NonNull
    public final RecyclerView actorList;

    @NonNull
    public final View dramaDetailLabelGroup;

    @NonNull
    public final RecyclerView labelList;

    private DramaDetailBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull ControlRowBinding control, @NonNull TextView title,
            @NonNull TextView dramaDetailYear, @NonNull View dramaDetailAgeDivider,
            @NonNull TextView dramaDetailAge, @NonNull TextView dramaDetailRunningTime,
            @NonNull TextView dramaDetailAnnouncement, @NonNull TextView editorComment,
            @NonNull TextView description, @NonNull RecyclerView dramaDetailGenreList,
            @NonNull View dramaDetailActorGroup, @NonNull RecyclerView actorList,
            @NonNull View dramaDetailLabelGroup, @NonNull RecyclerView labelList) {
        this.rootView = rootView;
        this.control = control;
        this.title = title;
        this.dramaDetailYear = dramaDetailYear;
        this.dramaDetailAgeDivider = dramaDetailAgeDivider;
        this.dramaDetailAge = dramaDetailAge;
        this.dramaDetailRunningTime = dramaDetailRunningTime;
        this.dramaDetailAnnouncement = dramaDetailAnnouncement;
        this.editorComment = editorComment;
        this.description = description;
        this.dramaDetailGenreList = dramaDetailGenreList;
        this.dramaDetailActorGroup = dramaDetailActorGroup;
        this.actorList = actorList;
        this.dramaDetailLabelGroup = dramaDetailLabelGroup;
        this.labelList = labelList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DramaDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DramaDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.drama_detail_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DramaDetailBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.drama_detail_control;
            View control = ViewBindings.findChildViewById(rootView, id);
            if (control == null) {
                break missingId;
            }
            id = R.id.drama_detail_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.drama_detail_year;
            TextView year = ViewBindings.findChildViewById(rootView, id);
            if (year == null) {
                break missingId;
            }
            id = R.id.drama_detail_age_divider;
            View ageDivider = ViewBindings.findChildViewById(rootView, id);
            if (ageDivider == null) {
                break missingId;
            }
            id = R.id.drama_detail_age;
            TextView age = ViewBindings.findChildViewById(rootView, id);
            if (age == null) {
                break missingId;
            }
            id = R.id.drama_detail_running_time;
            TextView runningTime = ViewBindings.findChildViewById(rootView, id);
            if (runningTime == null) {
                break missingId;
            }
            id = R.id.drama_detail_announcement;
            TextView announcement = ViewBindings.findChildViewById(rootView, id);
            if (announcement == null) {
                break missingId;
            }
            id = R.id.drama_detail_editor_comment;
            TextView editorComment = ViewBindings.findChildViewById(rootView, id);
            if (editorComment == null) {
                break missingId;
            }
            id = R.id.drama_detail_description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }
            id = R.id.drama_detail_genre_list;
            RecyclerView genreList = ViewBindings.findChildViewById(rootView, id);
            if (genreList == null) {
                break missingId;
            }
            id = R.id.drama_detail_actor_group;
            View actorGroup = ViewBindings.findChildViewById(rootView, id);
            if (actorGroup == null) {
                break missingId;
            }
            id = R.id.drama_detail_actor_list;
            RecyclerView actorList = ViewBindings.findChildViewById(rootView, id);
            if (actorList == null) {
                break missingId;
            }
            id = R.id.drama_detail_label_group;
            View labelGroup = ViewBindings.findChildViewById(rootView, id);
            if (labelGroup == null) {
                break missingId;
            }
            id = R.id.drama_detail_label_list;
            RecyclerView labelList = ViewBindings.findChildViewById(rootView, id);
            if (labelList == null) {
                break missingId;
            }
            return new DramaDetailBottomSheetBinding((LinearLayout) rootView,
                    ControlRowBinding.bind(control), title, year, ageDivider, age, runningTime,
                    announcement, editorComment, description, genreList, actorGroup, actorList,
                    labelGroup, labelList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
