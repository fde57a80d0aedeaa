/*
 * Follows the JSON sample below: a list of entries, each with content, productImg, seartchId and
 * productId as Strings.
 */
package com.jalnenor.app.entity;

import java.util.List;

public class HotSearchProductBean {
    /**
     * list : [{"content":"1","productImg":"1","seartchId":"1","productId":"1"},{"content":"2","productImg":"2","seartchId":"1","productId":"2"},{"content":"3","productImg":"3","seartchId":"1","productId":"3"}]
     */

    public List<ListBean> list;

    /**
     * Static, so it can be created without a HotSearchProductBean instance.
     */
    public static class ListBean {
        /**
         * content : 1
         * productImg : 1
         * seartchId : 1
         * productId : 1
         */

        public String content;
        public String productImg;
        public String seartchId;
        public String productId;
    }
}
