package com.jalnenor.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 昵称输入框: drops emoji like ContainsEmojiEditText, and keeps doing so after setFilters.
 */
public class FinalContainsEmojiEditText extends ContainsEmojiEditText {
    public FinalContainsEmojiEditText(Context context) {
        super(context);
    }

    public FinalContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
