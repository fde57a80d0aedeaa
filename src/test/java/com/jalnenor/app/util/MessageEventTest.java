/*
 * Registers one subscriber with two main-thread handlers on the default EventBus, posts three
 * events built through different constructors, and checks what the handlers recorded. Six entries
 * from three posts means each post reached both handlers. Unregistering in finally keeps the
 * subscriber off the shared default bus for later tests, even when a post throws.
 */
package com.jalnenor.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The three message event names are one event: each post reaches the subscribers of all three. */
@RunWith(RobolectricTestRunner.class)
public class MessageEventTest {

    /**
     * Records each delivery as text, so the assertions can tell which handler ran and with which
     * fields.
     */
    public static class Subscriber {
        final List<String> got = new ArrayList<>();

        public void onEventMainThread(com.jalnenor.app.util.event.MessageEvent event) {
            got.add("base " + event.getMessage());
        }

        public void onEventMainThread(EventMessages.MessageEvent event) {
            got.add("tagged " + event.getTag() + " " + event.getSource() + " " + event.type);
        }
    }

    @Test
    public void postsReachSubscribersOfEveryName() {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            EventBus.getDefault().post(new EventMessages.MessageEvent("BillMain"));
            EventBus.getDefault().post(new MessageEvent("2", "praise", "42"));
            EventBus.getDefault().post(new EventMessages.MessageEvent(1));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }

        assertEquals(6, subscriber.got.size());
        assertTrue(subscriber.got.contains("base BillMain"));
        // The three-string constructor is expected to give tag "2", source "praise" and type 0, so
        // "42" does not end up in type.
        assertTrue(subscriber.got.contains("tagged 2 praise 0"));
        assertTrue(subscriber.got.contains("tagged  null 1"));
    }
}
