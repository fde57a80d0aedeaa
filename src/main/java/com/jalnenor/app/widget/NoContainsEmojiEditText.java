package com.jalnenor.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 点评输入框: drops emoji like ContainsEmojiEditText, and keeps doing so after setFilters.
 */
public class NoContainsEmojiEditText extends ContainsEmojiEditText {
    public NoContainsEmojiEditText(Context context) {
        super(context);
    }

    public NoContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
