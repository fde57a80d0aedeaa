package com.jalnenor.app.webbridge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

/**
 * Base of the web-page activities: no action bar, a status-bar hook, and the intent handed on to
 * the page fragment as its arguments.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setStatusBarDrawable();
    }

    protected void setStatusBarDrawable() {
    }

    /** The intent's extras, and its data as "url" when no url extra is given. */
    public Bundle intentToFragmentArguments(Intent intent) {
        Bundle arguments = new Bundle();
        if (intent == null) {
            return arguments;
        }
        if (intent.getExtras() != null) {
            arguments.putAll(intent.getExtras());
        }
        if (intent.getData() != null && !arguments.containsKey("url")) {
            arguments.putString("url", intent.getData().toString());
        }
        return arguments;
    }
}
