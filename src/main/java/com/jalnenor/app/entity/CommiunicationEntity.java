/*
 * Serializable pair of a post id and its content text, with no behavior.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class CommiunicationEntity implements Serializable {
    /**
     * articlePostId : 123
     * articlePostContent : fjds
     */

    public String articlePostId;
    public String articlePostContent;

}
