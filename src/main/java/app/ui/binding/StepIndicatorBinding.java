/*
 * Binds the step_indicator layout: a StepGroup, five StepView instances and a label. inflate
 * builds the layout and hands its root to bind. bind looks up each of the seven children by its
 * own ID, stops at the first one missing and throws with its name. Each step is held in its own
 * field, so the count of steps is fixed at five by this class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.widget.StepGroup;
import com.welsavo.app.brivetec.widget.StepView;

public final class StepIndicatorBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final StepGroup stepGroup;

    @NonNull
    public final StepView step1;

    @NonNull
    public final StepView step2;

    @NonNull
    public final StepView step3;

    @NonNull
    public final StepView step4;

    @NonNull
    public final StepView step5;

    @NonNull
    public final AppCompatTextView label;

    private StepIndicatorBinding(
            @NonNull ConstraintLayout root,
            @NonNull StepGroup stepGroup,
            @NonNull StepView step1,
            @NonNull StepView step2,
            @NonNull StepView step3,
            @NonNull StepView step4,
            @NonNull StepView step5,
            @NonNull AppCompatTextView label) {
        this.root = root;
        this.stepGroup = stepGroup;
        this.step1 = step1;
        this.step2 = step2;
        this.step3 = step3;
        this.step4 = step4;
        this.step5 = step5;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static StepIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent: the root is returned detached and the caller must attach
        // getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StepIndicatorBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the return value the indicator's root. A true attachToParent
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.step_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StepIndicatorBinding bind(@NonNull View rootView) {
        int id;
        // id always names the current lookup, so after a break the exception below reports the
        // view that was not found.
        missingId: {
            id = R.id.step_group;
            // step_group is checked first, so a layout lacking both it and any step reports
            // step_group.
            StepGroup stepGroup = ViewBindings.findChildViewById(rootView, R.id.step_group);
            if (stepGroup == null) {
                break missingId;
            }

            id = R.id.step1;
            // Each StepView is found by its own ID from rootView rather than through stepGroup, so
            // the binding does not rely on where the steps sit in the tree.
            StepView step1 = ViewBindings.findChildViewById(rootView, R.id.step1);
            if (step1 == null) {
                break missingId;
            }

            id = R.id.step2;
            StepView step2 = ViewBindings.findChildViewById(rootView, R.id.step2);
            if (step2 == null) {
                break missingId;
            }

            id = R.id.step3;
            StepView step3 = ViewBindings.findChildViewById(rootView, R.id.step3);
            if (step3 == null) {
                break missingId;
            }

            id = R.id.step4;
            StepView step4 = ViewBindings.findChildViewById(rootView, R.id.step4);
            if (step4 == null) {
                break missingId;
            }

            id = R.id.step5;
            StepView step5 = ViewBindings.findChildViewById(rootView, R.id.step5);
            if (step5 == null) {
                break missingId;
            }

            id = R.id.label_01de;
            AppCompatTextView label = ViewBindings.findChildViewById(rootView, R.id.label_01de);
            if (label == null) {
                break missingId;
            }

            // The ConstraintLayout cast is applied only after all seven lookups succeed, so a
            // wrongly typed root is reported last.
            return new StepIndicatorBinding(
                    (ConstraintLayout) rootView,
                    stepGroup,
                    step1,
                    step2,
                    step3,
                    step4,
                    step5,
                    label
            );
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
