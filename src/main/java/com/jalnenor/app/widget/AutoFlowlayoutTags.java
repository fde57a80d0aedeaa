/*
 * Turns an array of strings into one styled TextView per tag and hands them to the wrapping
 * container, which lays them out in rows. Each call starts from an empty container, so setting
 * tags again replaces the old ones instead of adding to them.
 */
package com.jalnenor.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jalnenor.app.views.WrapLinearLayoutContainerView;
import com.zhiqianba.app.R;

/**
 * 自动换行的标签: one framed tag per string, wrapping to new rows like
 * WrapLinearLayoutContainerView.
 */
public class AutoFlowlayoutTags extends WrapLinearLayoutContainerView {

    public AutoFlowlayoutTags(Context context) {
        super(context);
    }

    public AutoFlowlayoutTags(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the tags; blank entries are skipped.
     */
    public void setTags(String[] tags) {
        // Clearing comes before the null check, so setTags(null) leaves no tags shown.
        removeAllViews();
        if (tags == null) {
            return;
        }
        // The padding is given in dp and converted to pixels by the screen density. At density 3
        // this gives 24 px on the sides and 9 px at top and bottom.
        int paddingH = (int) (8 * getResources().getDisplayMetrics().density);
        int paddingV = (int) (3 * getResources().getDisplayMetrics().density);
        for (String tag : tags) {
            // An entry made only of spaces, such as "  ", also counts as blank, because the
            // trimmed text is what gets tested.
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(tag.trim())) {
                continue;
            }
            TextView tagView = new TextView(getContext());
            tagView.setText(tag.trim());
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tagView.setTextColor(getResources().getColor(R.color.views_tag_text));
            tagView.setBackgroundResource(R.drawable.views_tag_bg);
            tagView.setPadding(paddingH, paddingV, paddingH, paddingV);
            addView(tagView);
        }
    }
}
