/*
 * Builds a title-less dialog whose two option views send their clicks to one caller-supplied
 * listener, which tells them apart by view id; showDialog docks the window to the bottom at full
 * width, then shows it.
 */
package com.jalnenor.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zhiqianba.app.R;

/**
 * Bottom dialog offering "take photo" (R.id.tv_take_photo) and "choose from album"
 * (R.id.tv_choose_photo); taps on those two go to the caller's listener, cancel closes it.
 */
public class PhotoPickerDialog extends Dialog {

    public PhotoPickerDialog(Activity activity, View.OnClickListener listener) {
        super(activity);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo_picker);
        // These taps do not close the dialog; the listener must dismiss it.
        findViewById(R.id.tv_take_photo).setOnClickListener(listener);
        findViewById(R.id.tv_choose_photo).setOnClickListener(listener);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }

    public void showDialog() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }
}
