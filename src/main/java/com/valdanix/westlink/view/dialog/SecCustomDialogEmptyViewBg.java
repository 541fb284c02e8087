/*
 * Builder keeps one content view, and create() places it in a new dialog built with the themed
 * constructor; the dialog is returned without being shown.
 */
package com.valdanix.westlink.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.valdanix.westlink.R;

/**
 * A dialog without title or frame: only its content view shows, over a dimmed screen.
 */
public class SecCustomDialogEmptyViewBg extends Dialog {

    public SecCustomDialogEmptyViewBg(Context context) {
        // The theme passed here is the only thing that sets this dialog's look.
        super(context, R.style.SecCustomDialogEmptyViewBg);
    }

    public static class Builder {
        private final Context context;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Each call builds a fresh dialog from the view set so far.
         */
        public SecCustomDialogEmptyViewBg create() {
            SecCustomDialogEmptyViewBg dialog = new SecCustomDialogEmptyViewBg(context);
            dialog.setContentView(contentView);
            return dialog;
        }
    }
}
