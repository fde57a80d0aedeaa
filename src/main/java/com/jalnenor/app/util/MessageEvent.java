package com.jalnenor.app.util;

/**
 * A state change (message) made on screen source for targetId.
 */
public class MessageEvent extends EventMessages.MessageEvent {

    public MessageEvent(String message, String source, String targetId) {
        super(message, source, targetId);
    }
}
