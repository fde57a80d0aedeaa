/*
 * Shows a dialog that lists the options by their String.valueOf text and reports the tapped entry
 * to a single listener. setOptions and setOnSingleSelectListener can be called in either order
 * before show. Both the listener and the options list are read at tap time, so a listener set
 * after show still gets the tap.
 */
package com.jalnenor.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of options of which one is picked; the listener gets the option and its 0-based position.
 */
public class SingleSelectDialog<T> {
    private Activity activity;
    /**
     * Starts empty, so calling show before setOptions opens a dialog with no entries instead of
     * failing.
     */
    private List<T> options = new ArrayList<>();
    private OnSingleSelectListener singleSelectListener;

    public SingleSelectDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOptions(List<T> options) {
        this.options = options;
    }

    public void show() {
        String[] items = new String[options.size()];
        // The row text is built once when the dialog opens, and the tapped row's index also picks
        // the option. For example, tapping the third row passes options.get(2) and 2.
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, a tap only closes the dialog.
                if (singleSelectListener != null) {
                    singleSelectListener.onSelected(options.get(which), which);
                }
            }
        }).show();
    }

    public void setOnSingleSelectListener(OnSingleSelectListener listener) {
        this.singleSelectListener = listener;
    }

    public interface OnSingleSelectListener {
        void onSelected(Object item, int position);
    }
}
