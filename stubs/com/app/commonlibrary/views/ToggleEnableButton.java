// Stand-in for the maker's library class com.app.commonlibrary.views.ToggleEnableButton (not served): a button enabled only while its input fields match their patterns.
package com.app.commonlibrary.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

public class ToggleEnableButton extends Button {

    private final Map<EditText, String> rules = new LinkedHashMap<>();

    public ToggleEnableButton(Context context) {
        super(context);
    }

    public ToggleEnableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleEnableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The whole text of input must match regex for the button to be enabled. */
    public ToggleEnableButton addRule(EditText input, String regex) {
        rules.put(input, regex);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEnabled();
            }
        });
        updateEnabled();
        return this;
    }

    private void updateEnabled() {
        boolean enabled = true;
        for (Map.Entry<EditText, String> rule : rules.entrySet()) {
            enabled &= rule.getKey().getText().toString().trim().matches(rule.getValue());
        }
        setEnabled(enabled);
    }
}
