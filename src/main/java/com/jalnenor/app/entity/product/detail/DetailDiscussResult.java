/*
 * Serializable wrapper around one public list of ProductLabelEntity values, null until assigned.
 */
package com.jalnenor.app.entity.product.detail;

import com.jalnenor.app.entity.ProductLabelEntity;

import java.io.Serializable;
import java.util.List;

public class DetailDiscussResult implements Serializable {

    public List<ProductLabelEntity> productLabelList;
}
