// Stand-in for the Getui push SDK (not served): the result of a command, action 10011.
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {

    public UnBindAliasCmdMessage() {
        super(10011);
    }
}
