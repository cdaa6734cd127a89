/*
 * Stand-in for material-dialogs' dialog and its builder (com.afollestad.material-dialogs:core 0.9.x needs
 * the old support libraries, which no registry here serves; 3.x has another API). It hands on to AppCompat's
 * AlertDialog; only the calls of the GIF maker screen (activity.VideoTrimmerActivity) are here.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

public class f {

    private final AlertDialog dialog;

    private f(a_2 builder) {
        dialog = new AlertDialog.Builder(builder.context)
                .setView(builder.customView)
                .setPositiveButton(builder.positiveText, null)
                .setNegativeButton(builder.negativeText, null)
                .setCancelable(builder.cancelable)
                .create();
        // Dialog.create() builds the views now, so the buttons can be styled before show()
        dialog.create();
        onClick(AlertDialog.BUTTON_POSITIVE, b_2.POSITIVE, builder.onPositive, builder.autoDismiss);
        onClick(AlertDialog.BUTTON_NEGATIVE, b_2.NEGATIVE, builder.onNegative, builder.autoDismiss);
    }

    // AlertDialog's own button handler always dismisses; this one dismisses only when autoDismiss is set
    private void onClick(int button, final b_2 which, final j callback, final boolean autoDismiss) {
        dialog.getButton(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.a(f.this, which);
                }
                if (autoDismiss) {
                    dialog.dismiss();
                }
            }
        });
    }

    /** The action button. */
    public Button a(b_2 which) {
        return dialog.getButton(which == b_2.POSITIVE ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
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
    public interface j {
        void a(f dialog, b_2 which);
    }

    /** The builder. */
    public static class a_2 {

        private final Context context;
        private View customView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private j onPositive;
        private j onNegative;
        private boolean autoDismiss = true;
        private boolean cancelable = true;

        public a_2(Context context) {
            this.context = context;
        }

        /** The custom view, wrapped in a ScrollView if asked. */
        public a_2 a(View view, boolean wrapInScrollView) {
            if (wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(view);
                view = scrollView;
            }
            customView = view;
            return this;
        }

        /** The positive word. */
        public a_2 c(CharSequence text) {
            positiveText = text;
            return this;
        }

        /** The positive callback. */
        public a_2 a(j callback) {
            onPositive = callback;
            return this;
        }

        /** Auto-dismiss: whether a button press dismisses the dialog. */
        public a_2 a(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** Cancelable: whether back or a touch outside cancels the dialog. */
        public a_2 b(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The negative word. */
        public a_2 e(CharSequence text) {
            negativeText = text;
            return this;
        }

        /** The negative callback. */
        public a_2 b(j callback) {
            onNegative = callback;
            return this;
        }

        public f b() {
            return new f(this);
        }
    }
}
