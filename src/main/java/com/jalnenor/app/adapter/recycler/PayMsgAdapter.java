/*
 * Binds a payment message's text and its creation time, shown as a full date with hour and minute.
 */
package com.jalnenor.app.adapter.recycler;

import android.content.Context;

import com.jalnenor.app.entity.Message;
import com.jalnenor.app.util.DateUtils;
import com.zhiqianba.app.R;

import java.util.List;

public class PayMsgAdapter extends BaseAdapter<Message> {

    public PayMsgAdapter(Context context, List<Message> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Message item, int position) {
        // createTime is taken as epoch milliseconds for formatting.
        holder.setText(R.id.pm_item_content, item.content).setText(R.id.pm_item_date, DateUtils.formatMillis(item.createTime, "yyyy年MM月dd日 HH:mm"));
    }
}
