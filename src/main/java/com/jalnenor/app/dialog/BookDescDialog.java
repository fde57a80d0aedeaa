/*
 * Shows a bill remark in an edit box with the cursor at the end. Cancel and save both dismiss the
 * dialog, and only save passes the trimmed text to the listener, if one is set.
 */
package com.jalnenor.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zhiqianba.app.R;

/**
 * 备注编辑: edits a bill's remark; save hands the trimmed text to the listener.
 */
public class BookDescDialog extends Dialog implements View.OnClickListener {
    private EditText remarkEdit;
    private OnBookDescSaveListener saveListener;

    public BookDescDialog(Activity activity) {
        super(activity, R.style.dialog_base_style);
        setContentView(R.layout.dialog_book_desc);
        remarkEdit = (EditText) findViewById(R.id.book_desc_edit);
        findViewById(R.id.book_desc_cancel).setOnClickListener(this);
        findViewById(R.id.book_desc_save).setOnClickListener(this);
    }

    public void showRemark(String remark) {
        remarkEdit.setText(remark);
        // The cursor goes after the last character so that typing appends; a null remark gives an
        // empty field and selection 0.
        remarkEdit.setSelection(remarkEdit.getText().length());
        show();
    }

    public void setOnBookDescSaveListener(OnBookDescSaveListener listener) {
        this.saveListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses first, so the save listener runs with the dialog already closed.
        dismiss();
        if (v.getId() == R.id.book_desc_save && saveListener != null) {
            saveListener.onSave(remarkEdit.getText().toString().trim());
        }
    }

    public interface OnBookDescSaveListener {
        void onSave(String remark);
    }
}
