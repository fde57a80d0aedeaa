// Stand-in for the Getui push SDK (not served): the result of a command, action 10006.
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {

    public FeedbackCmdMessage() {
        super(10006);
    }
}
