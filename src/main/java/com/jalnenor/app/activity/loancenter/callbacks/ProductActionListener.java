/*
 * Callback that receives a product's id and name when an action on it occurs.
 */
package com.jalnenor.app.activity.loancenter.callbacks;

public interface ProductActionListener {
    void onProductAction(String productId, String productName);
}
