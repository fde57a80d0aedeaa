package com.jalnenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.commonlibrary.utils.ClickUtils;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

/** Lets results from background threads (HTTP, Rx, Glide) reach the paused main looper. */
public final class TestUtil {

    private TestUtil() {
    }

    /** Idles the main looper until condition holds; false after 10 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return false;
    }

    /** Idles the main looper for about millis. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Lets ButterKnife-bound clicks through again: its debouncer is one static flag, switched back
     * on by a task posted to the view that may not have run.
     */
    public static void enableBoundClicks() {
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Forgets the last tap, so the app's fast-click check lets the next one through. */
    public static void forgetLastTap() {
        setStatic(ClickUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
