/*
 * Serializable holder of four public String fields, each null until a caller assigns it, with no
 * logic of its own.
 */
package com.jalnenor.app.entity.product.detail;

import java.io.Serializable;

public class CommentFeedLabelListItem implements Serializable {

    public String labelCode;
    public String labelName;
    public String feedNum;
    public String feedbackType;

}
