package com.jalnenor.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zhiqianba.app.R;

/**
 * 可勾选的标签: each tap flips its checked state, shown through the selected state (its
 * background and text colour); getClick() reports whether it is checked.
 */
public class CheckTextView extends TextView {
    private boolean checked;

    public CheckTextView(Context context) {
        this(context, null);
    }

    public CheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.views_check_text_bg);
        }
        setTextColor(getResources().getColorStateList(R.color.views_check_text_color));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    private void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    public boolean getClick() {
        return checked;
    }
}
