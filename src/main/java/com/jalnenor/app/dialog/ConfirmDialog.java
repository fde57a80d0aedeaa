/*
 * Shows a title with cancel and OK buttons; either button dismisses the dialog, and OK then calls
 * the confirm listener if one is set.
 */
package com.jalnenor.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zhiqianba.app.R;

/**
 * A question with cancel and confirm; confirm calls the listener.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private OnConfirmDialogListener confirmListener;

    public ConfirmDialog(Activity activity) {
        super(activity, R.style.dialog_base_style);
        setContentView(R.layout.dialog_confirm);
        titleView = (TextView) findViewById(R.id.confirm_title);
        findViewById(R.id.confirm_cancel).setOnClickListener(this);
        findViewById(R.id.confirm_ok).setOnClickListener(this);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setOnConfirmDialogListener(OnConfirmDialogListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The listener runs after dismiss, so it may open another dialog without this one still
        // showing.
        if (v.getId() == R.id.confirm_ok && confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    public interface OnConfirmDialogListener {
        void onConfirm();
    }
}
