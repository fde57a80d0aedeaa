// Stand-in for the Getui push SDK (not served): the result of a command, action 10009.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {

    public SetTagCmdMessage() {
        super(10009);
    }
}
