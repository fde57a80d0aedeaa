/*
 * Builds a themed dialog from the dialog_custom layout that shows a message and one button.
 * Builder only stores the message, button text and listener. create inflates the layout and wires
 * the button from those stored values, so the setters must be called before create for their
 * values to appear.
 */
package com.jalnenor.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zhiqianba.app.R;

/**
 * A message with one confirm button; the button's listener gets this dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // The dialog's look comes from the R.style.redpackage theme passed to Dialog.
        super(context, R.style.redpackage);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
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

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // setContentView must run before the findViewById calls below, or they find no views.
            dialog.setContentView(R.layout.dialog_custom);
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
            TextView positive = (TextView) dialog.findViewById(R.id.tv_positive);
            positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, the dialog stays open unless the listener dismisses it.
                    // With no listener, a tap simply dismisses it.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return dialog;
        }
    }
}
