/*
 * Shows a bottom popup listing products whose onClicked flags the user can toggle, with at most
 * three checked at a time. The caller passes in how many are already checked, and selectedCount
 * tracks that number while the popup is open. The flags are written directly onto the passed
 * entities, so the caller sees every change. Closing the popup by the confirm button, an outside
 * touch or back asks the host PublishActivity to refresh its product bar from those flags.
 */
package com.jalnenor.app.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnenor.app.activity.bbs.PublishActivity;
import com.jalnenor.app.adapter.PublishProductMoreAdapter;
import com.jalnenor.app.entity.ProductEntity;
import com.zhiqianba.app.R;

import java.util.List;

/**
 * 发帖页“更多产品”弹窗：勾选最多 3 个产品，关闭时让发帖页按勾选结果重排产品条。
 */
public class ProductPopup {

    private Activity activity;
    /**
     * Must match how many of the passed products are already checked, or the limit of three is
     * counted from the wrong starting point.
     */
    private int selectedCount;

    public ProductPopup(Activity activity) {
        this.activity = activity;
    }

    public void show(View anchor, final List<ProductEntity> products, int selectedCount) {
        // Reset on each show, so one instance can be reused with a new list.
        this.selectedCount = selectedCount;
        View layout = LayoutInflater.from(activity).inflate(R.layout.popup_product_more, null);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.rv_product);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final PublishProductMoreAdapter adapter = new PublishProductMoreAdapter(R.layout.item_product_more_layout, products);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ProductEntity entity = products.get(position);
                if (entity.onClicked) {
                    entity.onClicked = false;
                    ProductPopup.this.selectedCount--;
                } else {
                    // With 3 checked, tapping a fourth only shows a toast and changes nothing.
                    // Unchecking one first brings the count to 2 and frees a slot.
                    if (ProductPopup.this.selectedCount >= 3) {
                        ToastUtils.show(activity.getResources().getString(R.string.text_max_chose_3));
                        return;
                    }
                    entity.onClicked = true;
                    ProductPopup.this.selectedCount++;
                }
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);

        layout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the popup closes. A host that is not a PublishActivity gets no
                // refresh.
                if (activity instanceof PublishActivity) {
                    ((PublishActivity) activity).refreshSelectedProducts();
                }
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
