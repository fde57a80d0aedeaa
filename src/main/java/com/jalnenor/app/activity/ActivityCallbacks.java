package com.jalnenor.app.activity;

/**
 * Callbacks a screen hands to a dialog so the dialog can report back to it.
 */
public class ActivityCallbacks {

    public interface Callback {
        void onCancel();
    }
}
