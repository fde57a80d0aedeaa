/*
 * Status text plus the list of DrainProduct records it wraps.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 精品推荐
 */
public class DrainProductListBean implements Serializable {

    public String status;
    public List<DrainProduct> excellentProducts;
}
