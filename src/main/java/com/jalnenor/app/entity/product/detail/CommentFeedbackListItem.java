/*
 * Serializable holder of ten public String fields with no behaviour; even the counts, grade and
 * flag are kept as text, so a caller must parse them before doing arithmetic or comparisons.
 */
package com.jalnenor.app.entity.product.detail;

import java.io.Serializable;

public class CommentFeedbackListItem implements Serializable {

    public String feedbackReason;
    public String nickName;
    public String accountId;
    public String userAvatar;
    public String createTime;
    public String grade;
    public String praiseFlag;
    public String praiseNum;
    public String opinionFeedbackId;
    public String readNum;
}
