/*
 * Feeds LikeBean.LabelBean items to a flow tag view, one inflated item_evaluating_issue row per
 * label, with no label ever reported as selected. Each row keeps its ViewHolder in the view tag,
 * so a reused view skips inflation and lookup.
 */
package com.jalnenor.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.base.BaseListAdapter;
import com.jalnenor.app.entity.LikeBean;
import com.jalnenor.app.widget.flowtag.FlowTagFilter;
import com.zhiqianba.app.R;

public class EvaluatingIssueAdapter extends BaseListAdapter<LikeBean.LabelBean> implements FlowTagFilter {
    @Override
    public boolean isSelected(int i) {
        // No position is reported as selected, whatever its index.
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A row is inflated only when no reusable view is passed in; the holder stored in the tag
        // carries the bound TextView for later calls.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_evaluating_issue,null);
            holder = new EvaluatingIssueAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (EvaluatingIssueAdapter.ViewHolder) view.getTag();
        }
        holder.bind(getItem(i));
        return view;
    }

    class ViewHolder {
        View itemView;
        @BindView(R.id.textView_issue_tag)
        TextView mTextViewIssueTag;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(LikeBean.LabelBean bean) {
            // A null bean or one with an empty lable leaves the text view untouched.
            if (bean == null) {
                return;
            }

            if (TextUtils.isEmpty(bean.lable)) {
                return;
            }
            // The lable field only gates the update; the text shown comes from the bean's
            // toString().
            mTextViewIssueTag.setText(bean.toString());
        }
    }
}
