/*
 * A phone-number field that reformats its own text after every edit. The watcher strips all
 * spaces, puts them back before the fourth and eighth character, and writes the result only when
 * it differs. That write fires the watcher again, which then finds nothing to change, so the loop
 * ends after one pass. The cursor is placed by counting digits rather than characters, so spaces
 * that are added or removed do not shift it.
 */
package com.jalnenor.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框: shows the number grouped 3-4-4 with spaces as it is typed ("138 1234 5678");
 * getTextWithoutSpace gives the digits alone.
 */
public class ContentWithSpaceEditText extends EditText {

    public ContentWithSpaceEditText(Context context) {
        this(context, null);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 11 digits and the 2 spaces between the groups
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String formatted = format(text);
                if (!formatted.equals(text)) {
                    // The cursor stays after the same number of digits as before.
                    int digitsBeforeCursor = text.substring(0, Math.max(0, getSelectionStart())).replace(" ", "").length();
                    s.replace(0, s.length(), formatted);
                    setSelection(cursorAfterDigits(s.toString(), digitsBeforeCursor));
                }
            }
        });
    }

    public String getTextWithoutSpace() {
        return getText().toString().replace(" ", "");
    }

    /**
     * Spaces go before index 3 and index 7 of the space-free string, which gives the 3-4-4
     * grouping. Any other characters are kept and counted like digits.
     */
    private static String format(String text) {
        String digits = text.replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }

    /**
     * Walks the formatted text until the given number of non-space characters has been passed and
     * returns the index just after the last one. A count of zero returns 0, and a count beyond the
     * digits present returns the text length.
     */
    private static int cursorAfterDigits(String formatted, int digits) {
        int position = 0;
        while (position < formatted.length() && digits > 0) {
            if (formatted.charAt(position) != ' ') {
                digits--;
            }
            position++;
        }
        return position;
    }
}
