package com.jalnenor.app.util;

/**
 * Umeng events; the implementation is Analytics.EventTracker.
 */
public class EventTracker extends Analytics.EventTracker {
}
