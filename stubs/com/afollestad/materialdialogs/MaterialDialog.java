/*
 * Stand-in for material-dialogs' MaterialDialog and its Builder (com.afollestad.material-dialogs:core 0.9.x
 * is served, but its classes link against the old support libraries, which clash with AndroidX here; 3.x has
 * another API). It hands on to AppCompat's AlertDialog; only the calls of the GIF maker screen
 * (activity.VideoTrimmerActivity) are here.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

public class MaterialDialog {

    private final AlertDialog dialog;

    private MaterialDialog(Builder builder) {
        dialog = new AlertDialog.Builder(builder.context)
                .setView(builder.customView)
                .setPositiveButton(builder.positiveText, null)
                .setNegativeButton(builder.negativeText, null)
                .setCancelable(builder.cancelable)
                .create();
        // Dialog.create() builds the views now, so the buttons can be styled before show()
        dialog.create();
        onClick(AlertDialog.BUTTON_POSITIVE, DialogAction.POSITIVE, builder.onPositive, builder.autoDismiss);
        onClick(AlertDialog.BUTTON_NEGATIVE, DialogAction.NEGATIVE, builder.onNegative, builder.autoDismiss);
    }

    // AlertDialog's own button handler always dismisses; this one dismisses only when autoDismiss is set
    private void onClick(int button, final DialogAction which, final SingleButtonCallback callback, final boolean autoDismiss) {
        dialog.getButton(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(MaterialDialog.this, which);
                }
                if (autoDismiss) {
                    dialog.dismiss();
                }
            }
        });
    }

    /** The action button. */
    public Button getActionButton(DialogAction which) {
        return dialog.getButton(which == DialogAction.POSITIVE ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** A button callback. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** The builder. */
    public static class Builder {

        private final Context context;
        private View customView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private boolean autoDismiss = true;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** The custom view, wrapped in a ScrollView if asked. */
        public Builder customView(View view, boolean wrapInScrollView) {
            if (wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(view);
                view = scrollView;
            }
            customView = view;
            return this;
        }

        /** The positive word. */
        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        /** The positive callback. */
        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        /** Auto-dismiss: whether a button press dismisses the dialog. */
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** Cancelable: whether back or a touch outside cancels the dialog. */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The negative word. */
        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        /** The negative callback. */
        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
