/*
 * convert casts each item to CreditAreaEntity and hands it to the protected convertEntity hook, so
 * an item of any other type throws ClassCastException.
 */
package com.jalnenor.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnenor.app.entity.CreditAreaEntity;

public class CreditAreaRecycleViewAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertEntity(helper, (CreditAreaEntity) item);
    }

    protected void convertEntity(BaseViewHolder helper, CreditAreaEntity item) {

    }

    protected CreditAreaRecycleViewAdapter() {
        super(0);
    }
}
