package com.jalnenor.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

/**
 * 带标签的推荐语: an optional coloured label (framed in its colour) followed by the recommendation
 * text on one line. An empty label name hides the label.
 */
public class HaveLableTextView extends LinearLayout {
    private final TextView labelView;
    private final TextView reasonView;

    public HaveLableTextView(Context context) {
        this(context, null);
    }

    public HaveLableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (3 * getResources().getDisplayMetrics().density);

        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        labelView.setPadding(padding, 0, padding, 0);
        labelView.setVisibility(GONE);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        reasonView = new TextView(context);
        reasonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        reasonView.setTextColor(getResources().getColor(R.color.views_label_reason));
        reasonView.setSingleLine(true);
        reasonView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams reasonParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        reasonParams.leftMargin = padding * 2;
        addView(reasonView, reasonParams);
    }

    /**
     * @param reason     推荐语, "" for none
     * @param labelName  标签文字, "" for no label
     * @param labelColor 标签颜色 such as "#FF5050"; an unparsable colour keeps the label's text colour
     */
    public void setContent(String reason, String labelName, String labelColor) {
        ViewUtils.setLabel(getContext(), labelView, labelColor, labelName);
        ((LayoutParams) reasonView.getLayoutParams()).leftMargin =
                labelView.getVisibility() == View.VISIBLE ? labelView.getPaddingLeft() * 2 : 0;
        reasonView.setText(reason);
        reasonView.requestLayout();
    }
}
