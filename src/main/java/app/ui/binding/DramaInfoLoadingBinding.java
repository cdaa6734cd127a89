package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of the info page's loading placeholder: the root and its 34 shimmer views. It offers bind only.
 */
public final class DramaInfoLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View dramaInfoLoadingShimmer1;

    @NonNull
    public final View dramaInfoLoadingShimmer2;

    @NonNull
    public final View dramaInfoLoadingShimmer3;

    @NonNull
    public final View dramaInfoLoadingShimmer4;

    @NonNull
    public final View dramaInfoLoadingShimmer5;

    @NonNull
    public final View dramaInfoLoadingShimmer6;

    @NonNull
    public final View dramaInfoLoadingShimmer7;

    @NonNull
    public final View dramaInfoLoadingShimmer8;

    @NonNull
    public final View dramaInfoLoadingShimmer9;

    @NonNull
    public final View dramaInfoLoadingShimmer10;

    @NonNull
    public final View dramaInfoLoadingShimmer11;

    @NonNull
    public final View dramaInfoLoadingShimmer12;

    @NonNull
    public final View dramaInfoLoadingShimmer13;

    @NonNull
    public final View dramaInfoLoadingShimmer14;

    @NonNull
    public final View dramaInfoLoadingShimmer15;

    @NonNull
    public final View dramaInfoLoadingShimmer16;

    @NonNull
    public final View dramaInfoLoadingShimmer17;

    @NonNull
    public final View dramaInfoLoadingShimmer18;

    @NonNull
    public final View dramaInfoLoadingShimmer19;

    @NonNull
    public final View dramaInfoLoadingShimmer20;

    @NonNull
    public final View dramaInfoLoadingShimmer21;

    @NonNull
    public final View dramaInfoLoadingShimmer22;

    @NonNull
    public final View dramaInfoLoadingShimmer23;

    @NonNull
    public final View dramaInfoLoadingShimmer24;

    @NonNull
    public final View dramaInfoLoadingShimmer25;

    @NonNull
    public final View dramaInfoLoadingShimmer26;

    @NonNull
    public final View dramaInfoLoadingShimmer27;

    @NonNull
    public final View dramaInfoLoadingShimmer28;

    @NonNull
    public final View dramaInfoLoadingShimmer29;

    @NonNull
    public final View dramaInfoLoadingShimmer30;

    @NonNull
    public final View dramaInfoLoadingShimmer31;

    @NonNull
    public final View dramaInfoLoadingShimmer32;

    @NonNull
    public final View dramaInfoLoadingShimmer33;

    @NonNull
    public final View dramaInfoLoadingShimmer34;

    private DramaInfoLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull View dramaInfoLoadingShimmer1, @NonNull View dramaInfoLoadingShimmer2, @NonNull View dramaInfoLoadingShimmer3, @NonNull View dramaInfoLoadingShimmer4, @NonNull View dramaInfoLoadingShimmer5, @NonNull View dramaInfoLoadingShimmer6, @NonNull View dramaInfoLoadingShimmer7, @NonNull View dramaInfoLoadingShimmer8, @NonNull View dramaInfoLoadingShimmer9, @NonNull View dramaInfoLoadingShimmer10, @NonNull View dramaInfoLoadingShimmer11, @NonNull View dramaInfoLoadingShimmer12, @NonNull View dramaInfoLoadingShimmer13, @NonNull View dramaInfoLoadingShimmer14, @NonNull View dramaInfoLoadingShimmer15, @NonNull View dramaInfoLoadingShimmer16, @NonNull View dramaInfoLoadingShimmer17, @NonNull View dramaInfoLoadingShimmer18, @NonNull View dramaInfoLoadingShimmer19, @NonNull View dramaInfoLoadingShimmer20, @NonNull View dramaInfoLoadingShimmer21, @NonNull View dramaInfoLoadingShimmer22, @NonNull View dramaInfoLoadingShimmer23, @NonNull View dramaInfoLoadingShimmer24, @NonNull View dramaInfoLoadingShimmer25, @NonNull View dramaInfoLoadingShimmer26, @NonNull View dramaInfoLoadingShimmer27, @NonNull View dramaInfoLoadingShimmer28, @NonNull View dramaInfoLoadingShimmer29, @NonNull View dramaInfoLoadingShimmer30, @NonNull View dramaInfoLoadingShimmer31, @NonNull View dramaInfoLoadingShimmer32, @NonNull View dramaInfoLoadingShimmer33, @NonNull View dramaInfoLoadingShimmer34) {
        this.rootView = rootView;
        this.dramaInfoLoadingShimmer1 = dramaInfoLoadingShimmer1;
        this.dramaInfoLoadingShimmer2 = dramaInfoLoadingShimmer2;
        this.dramaInfoLoadingShimmer3 = dramaInfoLoadingShimmer3;
        this.dramaInfoLoadingShimmer4 = dramaInfoLoadingShimmer4;
        this.dramaInfoLoadingShimmer5 = dramaInfoLoadingShimmer5;
        this.dramaInfoLoadingShimmer6 = dramaInfoLoadingShimmer6;
        this.dramaInfoLoadingShimmer7 = dramaInfoLoadingShimmer7;
        this.dramaInfoLoadingShimmer8 = dramaInfoLoadingShimmer8;
        this.dramaInfoLoadingShimmer9 = dramaInfoLoadingShimmer9;
        this.dramaInfoLoadingShimmer10 = dramaInfoLoadingShimmer10;
        this.dramaInfoLoadingShimmer11 = dramaInfoLoadingShimmer11;
        this.dramaInfoLoadingShimmer12 = dramaInfoLoadingShimmer12;
        this.dramaInfoLoadingShimmer13 = dramaInfoLoadingShimmer13;
        this.dramaInfoLoadingShimmer14 = dramaInfoLoadingShimmer14;
        this.dramaInfoLoadingShimmer15 = dramaInfoLoadingShimmer15;
        this.dramaInfoLoadingShimmer16 = dramaInfoLoadingShimmer16;
        this.dramaInfoLoadingShimmer17 = dramaInfoLoadingShimmer17;
        this.dramaInfoLoadingShimmer18 = dramaInfoLoadingShimmer18;
        this.dramaInfoLoadingShimmer19 = dramaInfoLoadingShimmer19;
        this.dramaInfoLoadingShimmer20 = dramaInfoLoadingShimmer20;
        this.dramaInfoLoadingShimmer21 = dramaInfoLoadingShimmer21;
        this.dramaInfoLoadingShimmer22 = dramaInfoLoadingShimmer22;
        this.dramaInfoLoadingShimmer23 = dramaInfoLoadingShimmer23;
        this.dramaInfoLoadingShimmer24 = dramaInfoLoadingShimmer24;
        this.dramaInfoLoadingShimmer25 = dramaInfoLoadingShimmer25;
        this.dramaInfoLoadingShimmer26 = dramaInfoLoadingShimmer26;
        this.dramaInfoLoadingShimmer27 = dramaInfoLoadingShimmer27;
        this.dramaInfoLoadingShimmer28 = dramaInfoLoadingShimmer28;
        this.dramaInfoLoadingShimmer29 = dramaInfoLoadingShimmer29;
        this.dramaInfoLoadingShimmer30 = dramaInfoLoadingShimmer30;
        this.dramaInfoLoadingShimmer31 = dramaInfoLoadingShimmer31;
        this.dramaInfoLoadingShimmer32 = dramaInfoLoadingShimmer32;
        this.dramaInfoLoadingShimmer33 = dramaInfoLoadingShimmer33;
        this.dramaInfoLoadingShimmer34 = dramaInfoLoadingShimmer34;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DramaInfoLoadingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.drama_info_loading_shimmer_1;
            View dramaInfoLoadingShimmer1 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer1 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_2;
            View dramaInfoLoadingShimmer2 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer2 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_3;
            View dramaInfoLoadingShimmer3 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer3 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_4;
            View dramaInfoLoadingShimmer4 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer4 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_5;
            View dramaInfoLoadingShimmer5 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer5 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_6;
            View dramaInfoLoadingShimmer6 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer6 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_7;
            View dramaInfoLoadingShimmer7 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer7 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_8;
            View dramaInfoLoadingShimmer8 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer8 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_9;
            View dramaInfoLoadingShimmer9 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer9 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_10;
            View dramaInfoLoadingShimmer10 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer10 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_11;
            View dramaInfoLoadingShimmer11 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer11 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_12;
            View dramaInfoLoadingShimmer12 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer12 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_13;
            View dramaInfoLoadingShimmer13 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer13 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_14;
            View dramaInfoLoadingShimmer14 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer14 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_15;
            View dramaInfoLoadingShimmer15 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer15 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_16;
            View dramaInfoLoadingShimmer16 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer16 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_17;
            View dramaInfoLoadingShimmer17 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer17 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_18;
            View dramaInfoLoadingShimmer18 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer18 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_19;
            View dramaInfoLoadingShimmer19 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer19 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_20;
            View dramaInfoLoadingShimmer20 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer20 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_21;
            View dramaInfoLoadingShimmer21 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer21 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_22;
            View dramaInfoLoadingShimmer22 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer22 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_23;
            View dramaInfoLoadingShimmer23 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer23 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_24;
            View dramaInfoLoadingShimmer24 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer24 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_25;
            View dramaInfoLoadingShimmer25 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer25 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_26;
            View dramaInfoLoadingShimmer26 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer26 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_27;
            View dramaInfoLoadingShimmer27 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer27 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_28;
            View dramaInfoLoadingShimmer28 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer28 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_29;
            View dramaInfoLoadingShimmer29 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer29 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_30;
            View dramaInfoLoadingShimmer30 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer30 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_31;
            View dramaInfoLoadingShimmer31 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer31 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_32;
            View dramaInfoLoadingShimmer32 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer32 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_33;
            View dramaInfoLoadingShimmer33 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer33 == null) {
                break missingId;
            }

            id = R.id.drama_info_loading_shimmer_34;
            View dramaInfoLoadingShimmer34 = ViewBindings.findChildViewById(rootView, id);
            if (dramaInfoLoadingShimmer34 == null) {
                break missingId;
            }

            return new DramaInfoLoadingBinding((ConstraintLayout) rootView, dramaInfoLoadingShimmer1, dramaInfoLoadingShimmer2, dramaInfoLoadingShimmer3, dramaInfoLoadingShimmer4, dramaInfoLoadingShimmer5, dramaInfoLoadingShimmer6, dramaInfoLoadingShimmer7, dramaInfoLoadingShimmer8, dramaInfoLoadingShimmer9, dramaInfoLoadingShimmer10, dramaInfoLoadingShimmer11, dramaInfoLoadingShimmer12, dramaInfoLoadingShimmer13, dramaInfoLoadingShimmer14, dramaInfoLoadingShimmer15, dramaInfoLoadingShimmer16, dramaInfoLoadingShimmer17, dramaInfoLoadingShimmer18, dramaInfoLoadingShimmer19, dramaInfoLoadingShimmer20, dramaInfoLoadingShimmer21, dramaInfoLoadingShimmer22, dramaInfoLoadingShimmer23, dramaInfoLoadingShimmer24, dramaInfoLoadingShimmer25, dramaInfoLoadingShimmer26, dramaInfoLoadingShimmer27, dramaInfoLoadingShimmer28, dramaInfoLoadingShimmer29, dramaInfoLoadingShimmer30, dramaInfoLoadingShimmer31, dramaInfoLoadingShimmer32, dramaInfoLoadingShimmer33, dramaInfoLoadingShimmer34);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
