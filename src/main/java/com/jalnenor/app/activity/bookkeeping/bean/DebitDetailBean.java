/*
 * A platformAll string plus a list of per-platform names with float amounts.
 */
package com.jalnenor.app.activity.bookkeeping.bean;

import java.util.List;

/**
 * 债务明细
 */
public class DebitDetailBean {
    public String platformAll;
    public List<DebitDetail> list;

    public class DebitDetail {
        public String platformName;
        public float perAmount;
    }
}
