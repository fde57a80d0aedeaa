/*
 * Four single-digit numeric EditTexts share the row's width equally. Each box's watcher moves
 * focus to the next box once it holds a digit and then calls checkFilled, which joins every box's
 * text. Delete pressed in an empty box clears the box before it and focuses it. filled holds the
 * last all-filled state, so onFilledChanged fires only when that state flips, while onComplete
 * fires on every text change that leaves all boxes filled.
 */
package com.jalnenor.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes for an SMS code. Focus moves to the next box as digits are typed and
 * back on delete; the listener hears the whole code when every box is filled, and each change
 * between all-filled and not-filled.
 */
public class VerificationCodeInput extends LinearLayout {
    private static final int BOX_COUNT = 4;

    private OnCompleteListener listener;
    private boolean filled;

    public interface OnCompleteListener {
        void onComplete(String content);

        void onFilledChanged(boolean filled);
    }

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOX_COUNT; i++) {
            // Width 0 with weight 1 gives each box an equal share of the row.
            addView(createBox(context, i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    private EditText createBox(Context context, final int index) {
        final EditText box = new EditText(context);
        box.setGravity(Gravity.CENTER);
        box.setInputType(InputType.TYPE_CLASS_NUMBER);
        // One character per box, so the joined code can reach four characters only when every box
        // holds one.
        box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        box.setSingleLine();
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last box has no next box, so focus stays on it.
                if (s.length() > 0 && index + 1 < getChildCount()) {
                    getChildAt(index + 1).requestFocus();
                }
                checkFilled();
            }
        });
        box.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key down and only in an empty box; a box that holds a digit deletes
                // it the normal way.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && box.length() == 0 && index > 0) {
                    EditText previous = (EditText) getChildAt(index - 1);
                    // Clearing the box runs its watcher, so checkFilled can report
                    // onFilledChanged(false).
                    previous.setText("");
                    previous.requestFocus();
                    return true;
                }
                return false;
            }
        });
        return box;
    }

    private void checkFilled() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            code.append(((EditText) getChildAt(i)).getText());
        }
        // With four boxes of at most one character each, a length of 4 means every box holds a
        // digit.
        boolean nowFilled = code.length() == getChildCount();
        if (listener == null) {
            // The state stays current even without a listener, so a listener set later hears only
            // changes made after that.
            filled = nowFilled;
            return;
        }
        if (nowFilled != filled) {
            filled = nowFilled;
            listener.onFilledChanged(nowFilled);
        }
        if (nowFilled) {
            listener.onComplete(code.toString());
        }
    }
}
