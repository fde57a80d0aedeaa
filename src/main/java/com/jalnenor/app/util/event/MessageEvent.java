package com.jalnenor.app.util.event;

/**
 * Base of the app's EventBus message events: EventMessages.MessageEvent and util.MessageEvent
 * extend it, and EventBus delivers a post to subscribers of its supertypes, so every message
 * posted reaches the subscribers of all three names.
 */
public class MessageEvent {
    protected final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
