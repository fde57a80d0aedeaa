/*
 * Holds one TextView at child index 0 plus any views placed in the layout, and wraps the text
 * around those views. Each measure pass takes the widest and tallest of the other visible children
 * and turns that height into a number of text lines. When the width or the line count changes, it
 * rebuilds the text with a leading-margin span and measures again. setText also runs applyText, so
 * text and margin stay in step whichever is set first.
 */
package com.jalnenor.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhiqianba.app.R;

/**
 * 图文混排: text that flows around the views placed inside this layout at its top-left corner
 * (a tag or an icon). The first lines start after the widest of those views, the later lines use
 * the full width.
 */
public class MixtureTextView extends RelativeLayout {
    private final TextView textView;
    private String text = "";
    private int leadingWidth;
    private int leadingLines;

    public MixtureTextView(Context context) {
        this(context, null);
    }

    public MixtureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getResources().getColor(R.color.views_mixture_text));
        // Index 0 puts the text first in drawing order, so tags and icons are drawn over the
        // indented space rather than under the text.
        addView(textView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        applyText();
    }

    /**
     * Line height in dp.
     */
    public void setmLineHeight(int lineHeight) {
        // Example: 24 dp at density 2 is 48 px; with a font height of 38 px, 10 px of extra
        // spacing is added per line. A target smaller than the font height adds 0.
        int lineHeightPx = (int) (lineHeight * getResources().getDisplayMetrics().density);
        int fontHeight = textView.getPaint().getFontMetricsInt(null);
        textView.setLineSpacing(Math.max(0, lineHeightPx - fontHeight), 1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the children so that their sizes can be read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == textView || child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            width = Math.max(width, child.getMeasuredWidth() + params.leftMargin + params.rightMargin);
            height = Math.max(height, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
        }
        int lineHeight = Math.max(1, textView.getLineHeight());
        // The line count is rounded up so the indent reaches below the tallest view: 40 px of
        // views with 18 px lines gives (40 + 17) / 18 = 3 lines. With no leading views the count
        // is 0.
        int lines = width == 0 ? 0 : Math.max(1, (height + lineHeight - 1) / lineHeight);
        // Measuring again only on a change keeps this from looping, since the second pass finds
        // the same width and line count.
        if (width != leadingWidth || lines != leadingLines) {
            leadingWidth = width;
            leadingLines = lines;
            applyText();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void applyText() {
        // Without leading views, plain text is set, which drops any earlier span.
        if (leadingWidth == 0) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new LeadingMarginSpan.LeadingMarginSpan2() {
            @Override
            public int getLeadingMarginLineCount() {
                return leadingLines;
            }

            @Override
            public int getLeadingMargin(boolean first) {
                // The first leadingLines lines are indented by leadingWidth; every later line
                // starts at the left edge.
                return first ? leadingWidth : 0;
            }

            @Override
            public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                          CharSequence text, int start, int end, boolean first, Layout layout) {
            }
        }, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
