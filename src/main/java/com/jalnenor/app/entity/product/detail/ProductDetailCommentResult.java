/*
 * Groups a ProductDetailCommon, an int count and two typed item lists; unlike the types it
 * contains, it does not implement Serializable.
 */
package com.jalnenor.app.entity.product.detail;

import java.util.List;

public class ProductDetailCommentResult {

    public ProductDetailCommon productDetail;
    public int countFeedbackPerson;
    public List<CommentFeedLabelListItem> plabelfeedList;
    public List<CommentFeedbackListItem> opinionFeedbackList;


}
