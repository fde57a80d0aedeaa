/*
 * An EditText that puts a clear icon in its right compound drawable slot and keeps the icon in
 * step with focus and text. The icon's visibility is worked out in three places: at construction,
 * on every text change and on every focus change. A touch that ends over the icon's area at the
 * right edge empties the field, which fires the text watcher and hides the icon again.
 */
package com.jalnenor.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zhiqianba.app.R;

/**
 * 带清除按钮的输入框: while it has focus and text, a clear button shows at its right end; tapping
 * the button empties the field.
 */
public class ClearAbleEditText extends EditText {
    private Drawable clearDrawable;

    public ClearAbleEditText(Context context) {
        this(context, null);
    }

    public ClearAbleEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearAbleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = getResources().getDrawable(R.drawable.views_edit_clear);
        // The bounds must be set here, because setCompoundDrawables draws each drawable with the
        // bounds it already has.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearButton();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        if (clearDrawable == null) {
            return;
        }
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // switched.
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is compared by identity, so a tap only clears the field while the icon is
        // showing. The hit area is the icon's width, measured in from the right padding: with a
        // width of 600, right padding of 20 and an icon of 48, x must be at least 532.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            // The touch is consumed so the EditText does not also move the cursor.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
