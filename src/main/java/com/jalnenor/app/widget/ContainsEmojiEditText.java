package com.jalnenor.app.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.zhiqianba.app.R;

import java.util.Arrays;

/**
 * 禁止输入表情的输入框: emoji in typed or pasted text are dropped (the rest is kept) and a toast
 * says so. The emoji filter stays installed when callers set their own filters (e.g. a length
 * limit).
 */
public class ContainsEmojiEditText extends EditText {

    static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            boolean dropped = false;
            for (int i = start; i < end; ) {
                int codePoint = Character.codePointAt(source, i);
                int length = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    dropped = true;
                } else {
                    kept.append(source, i, i + length);
                }
                i += length;
            }
            if (!dropped) {
                return null;
            }
            ToastUtils.show(R.string.views_emoji_not_supported);
            return kept;
        }
    };

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(getFilters());
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        if (Arrays.asList(filters).contains(EMOJI_FILTER)) {
            super.setFilters(filters);
            return;
        }
        InputFilter[] withEmojiFilter = Arrays.copyOf(filters, filters.length + 1);
        withEmojiFilter[filters.length] = EMOJI_FILTER;
        super.setFilters(withEmojiFilter);
    }

    /**
     * Emoji blocks: pictographs, emoticons, transport and flags (U+1F000-U+1FAFF), miscellaneous
     * symbols and dingbats (U+2600-U+27BF), technical symbols (U+2300-U+23FF), arrows and stars
     * (U+2B00-U+2BFF), and the joiners that build emoji sequences (U+FE0F, U+200D, U+20E3).
     */
    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0xFE0F || codePoint == 0x200D || codePoint == 0x20E3;
    }
}
