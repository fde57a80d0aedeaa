package com.jalnenor.app.util.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalnenor.app.adapter.PopProductListAdapterNew;
import com.jalnenor.app.entity.PopLabelBean;
import com.zhiqianba.app.R;

import java.util.List;

/**
 * Drop-down of filter tags for the loan product list: a grid of tag chips over a dimmed mask that
 * fills the rest of the screen below the anchor.
 */
public class LoanSelectPwUtils extends PopupWindow {

    private PopProductListAdapterNew adapter;
    private View maskView;

    public LoanSelectPwUtils(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pw_loan_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = getContentView();
        maskView = contentView.findViewById(R.id.view_mask);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_tags);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new PopProductListAdapterNew();
        recyclerView.setAdapter(adapter);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Replaces the chips with the tags of the filter being opened.
     */
    public void setTags(List<PopLabelBean.ProductTagBean> tags) {
        adapter.setNewData(tags);
    }

    public PopProductListAdapterNew getAdapter() {
        return adapter;
    }

    public View getMaskView() {
        return maskView;
    }
}
