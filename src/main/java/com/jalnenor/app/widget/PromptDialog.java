/*
 * A Dialog that can only be made through its Builder. The private constructor applies the dialog
 * style and layout, and build() fills in the title, message and two buttons from the builder's
 * fields. Any part whose text is null or empty is hidden, so a dialog given only a positive text
 * shows a single button. Each button calls its listener with the dialog and the matching
 * DialogInterface button constant, then closes the dialog unless auto-dismiss is off.
 */
package com.jalnenor.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zhiqianba.app.R;

/**
 * 提示对话框: a title, a message and up to two buttons, built with builder(context). A button
 * runs its listener (if any); with auto-dismiss the dialog then closes.
 */
public class PromptDialog extends Dialog {

    private PromptDialog(Context context) {
        super(context, R.style.PromptDialogStyle);
        // The content view is set here so that build() can find the title, message and button
        // views right after construction.
        setContentView(R.layout.views_dialog_prompt);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults: the dialog can be cancelled with the back key or by touching outside, and it
         * closes after any button tap.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean autoDismiss = true;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public PromptDialog build() {
            final PromptDialog dialog = new PromptDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            showText((TextView) dialog.findViewById(R.id.prompt_title), title);
            showText((TextView) dialog.findViewById(R.id.prompt_message), message);
            bindButton(dialog, (TextView) dialog.findViewById(R.id.prompt_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) dialog.findViewById(R.id.prompt_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private static void showText(TextView view, String text) {
            // The text is set even when it is empty, so a hidden view never keeps earlier text.
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        /**
         * The click handler reads the builder's autoDismiss field at the time of the tap, not at
         * binding. Changing it on the builder after build() therefore still changes how an already
         * built dialog behaves.
         */
        private void bindButton(final PromptDialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            showText(button, text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button without a listener still closes the dialog when auto-dismiss is on.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    // With auto-dismiss off, the listener has to close the dialog itself, for
                    // example through the DialogInterface it receives.
                    if (autoDismiss) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
