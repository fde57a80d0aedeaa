/*
 * Defines event payload classes. MessageEvent adds to its base class an int type and an optional
 * source and target id. Which constructor is used decides which of those fields are set.
 * BbsCountEvent wraps one BBS value and returns it unchanged.
 */
package com.jalnenor.app.util;

import com.jalnenor.app.entity.BBS;

/**
 * EventBus events.
 */
public class EventMessages {

    /** A text message (getMessage / getTag), a typed one (type), or a state change of source for targetId. */
    public static class MessageEvent extends com.jalnenor.app.util.event.MessageEvent {
        public int type;
        private String source;
        private String targetId;

        public MessageEvent(String message) {
            super(message);
        }

        /**
         * The type constructor passes "" as the message, so getTag returns "" for typed events.
         */
        public MessageEvent(int type) {
            super("");
            this.type = type;
        }

        /**
         * Protected, so only subclasses and classes in this package can create source/target
         * events. The other two constructors leave source and targetId null.
         */
        protected MessageEvent(String message, String source, String targetId) {
            super(message);
            this.source = source;
            this.targetId = targetId;
        }

        /**
         * Returns the message field inherited from the base event.
         */
        public String getTag() {
            return message;
        }

        public String getSource() {
            return source;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    /** The community's unread count. */
    public static class BbsCountEvent {
        private final BBS bbs;

        public BbsCountEvent(BBS bbs) {
            this.bbs = bbs;
        }

        public BBS getBbs() {
            return bbs;
        }
    }
}
