/*
 * Shows one message passed as a serializable MessageBean under the "message_detail" extra. Its
 * content is rendered as HTML, its creation time is formatted into the date view through TimeUtil,
 * and its title goes into the title bar. If the intent or the message is missing, the views keep
 * their layout defaults.
 */
package com.jalnenor.app.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.jalnenor.app.entity.MessageBean;
import com.jalnenor.app.util.TimeUtil;
import com.zhiqianba.app.R;

public class MessageDetailActivity extends BaseActivity {
    private TextView contentView;
    private TextView dateView;
    private void initView() {
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleBackground(R.drawable.shape_gradient_rect_06a7ef_365bf9);
        contentView = findViewById(R.id.tv_content);
        dateView = findViewById(R.id.tv_date);
    }

    private void showMessageDetail() {
        Intent intent = getIntent();
        if (intent != null) {
            MessageBean message = (MessageBean) intent.getSerializableExtra("message_detail");
            if (message != null) {
                if (!TextUtils.isEmpty(message.content)) {
                    // Html.fromHtml turns the content's markup into styled text; empty content
                    // leaves the view untouched.
                    contentView.setText(Html.fromHtml(message.content));
                }
                if (!TextUtils.isEmpty(message.createTime)) {
                    TimeUtil.showTime(message.createTime, dateView, false);
                }
                // Runs whenever a message is present, even when the content and date checks above
                // were skipped.
                setTitleText(message.title);
            }
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initView();
        // Runs after initView because it writes into the views looked up there.
        showMessageDetail();
    }
}
