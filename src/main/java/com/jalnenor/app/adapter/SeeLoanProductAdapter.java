/*
 * BaseQuickAdapter for CommitInfoRecyclerViewEntity rows. convert passes each row to bindEntity,
 * which binds nothing here, and the protected constructor means instances come from subclasses or
 * this package.
 */
package com.jalnenor.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnenor.app.entity.CommitInfoRecyclerViewEntity;

public class SeeLoanProductAdapter extends BaseQuickAdapter<CommitInfoRecyclerViewEntity, BaseViewHolder>{

    @Override
    protected void convert(BaseViewHolder helper, CommitInfoRecyclerViewEntity item) {
        bindEntity(helper, item);
    }

    protected void bindEntity(final BaseViewHolder holder, final CommitInfoRecyclerViewEntity entity) {
    }

    protected SeeLoanProductAdapter() {
        // Passes layout id 0 to the base adapter.
        super(0);
    }
}
