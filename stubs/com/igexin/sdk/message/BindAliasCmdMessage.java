// Stand-in for the Getui push SDK (not served): the result of a command, action 10010.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {

    public BindAliasCmdMessage() {
        super(10010);
    }
}
