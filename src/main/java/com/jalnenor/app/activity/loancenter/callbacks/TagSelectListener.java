/*
 * Callback that receives the product tag the user selected.
 */
package com.jalnenor.app.activity.loancenter.callbacks;

import com.jalnenor.app.entity.PopLabelBean;

public interface TagSelectListener {
    void onTagSelected(PopLabelBean.ProductTagBean tagBean);
}
