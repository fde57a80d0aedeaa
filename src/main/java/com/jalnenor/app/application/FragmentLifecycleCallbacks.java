package com.jalnenor.app.application;

import android.support.v4.app.FragmentManager;

/**
 * Fragment lifecycle hooks of the app; it overrides none yet, and nothing registers it.
 */
public class FragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
}
