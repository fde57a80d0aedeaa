package com.jalnenor.app.util.analytics;

import com.jalnenor.app.util.Analytics;

/**
 * Umeng events; the implementation is Analytics.EventTracker.
 */
public class EventTracker extends Analytics.EventTracker {
}
