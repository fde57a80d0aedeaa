/*
 * Per-group state for the expandable product grids: expanded and timed-out flags, plus a countdown
 * end time and its label.
 */
package com.jalnenor.app.activity.preview.bean;

/**
 * Target:用于扩展ExpandableAdapter
 */

public class GroupBean {

    private boolean isExpand;

    private boolean isTimeOut;

    /**
     * The fragments set this to the current epoch milliseconds plus the server's countdown.
     */
    public long countDown;
    public String countStr;

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }
}
