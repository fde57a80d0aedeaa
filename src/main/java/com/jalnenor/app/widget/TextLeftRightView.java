/*
 * Horizontal row with a label on the left and a value on the right, built in code from styleable
 * attributes. initViews reads the label text and the right-side hint as resource ids, then creates
 * both TextViews with shared weighted layout params, a fixed text size and colours. The right
 * TextView also gets a trailing drawable. getRightText and setRightText read and write the
 * right-hand value, trimming whitespace both ways.
 */
package com.jalnenor.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.ResourceIds;
import com.zhiqianba.app.R;

/**
 * 左右两侧显示文字的自定义view
 */

public class TextLeftRightView extends LinearLayout {

    private TextView leftTextView;
    private TextView rightTextView;

    public TextLeftRightView(Context context) {
        this(context, null);
    }

    public TextLeftRightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextLeftRightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        Context context = getContext();
        // 12 dp in pixels serves both as the row's horizontal padding and as the gap between the
        // right text and its drawable.
        int padding = ClickUtils.dip2px(context, 12.0F);
        // The size is already in pixels, so setTextSize below must use COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        int textSize = ClickUtils.sp2px(context, 14);

        Resources resources = getResources();

        // The indexes 0, 1 and 2 read below follow the order of the
        // ResourceIds.StyleableIds.TextLeftRightView array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.TextLeftRightView);

        // -1 is the default for an attribute that was not given, and in that case the text is left
        // unset.
        int leftText = typedArray.getResourceId(0, -1);
        int rightHintText = typedArray.getResourceId(1, -1);
        typedArray.getResourceId(2, -1);
        // The TypedArray is a pooled object and must be recycled once its values have been read.
        typedArray.recycle();

        leftTextView = new TextView(context);
        // MATCH_PARENT width with weight 1 on both children, which share this one params object,
        // splits the row into two equal halves.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        leftTextView.setLayoutParams(layoutParams);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        leftTextView.setTextColor(resources.getColor(R.color.color_727272));
        if (leftText != -1) {
            leftTextView.setText(leftText);
        }

        rightTextView = new TextView(context);
        rightTextView.setLayoutParams(layoutParams);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rightTextView.setTextColor(resources.getColor(R.color.color_323232));
        rightTextView.setHintTextColor(resources.getColor(R.color.color_B2B2B2));
        // Right gravity aligns both the value and the hint to the right edge of that half.
        rightTextView.setGravity(Gravity.RIGHT);
        if (rightHintText != -1) {
            rightTextView.setHint(rightHintText);
        }
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.book_enter, 0);

        rightTextView.setCompoundDrawablePadding(padding);

        addView(leftTextView);
        addView(rightTextView);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

    }

    public String getRightText() {
        // Returns an empty string when no value is set; the hint is never returned.
        return rightTextView.getText().toString().trim();
    }

    public void setRightText(String text) {
        // text must be non-null, since trim is called on it before display.
        rightTextView.setText(text.trim());
    }
}
