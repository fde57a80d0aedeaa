/*
 * Serves as a message hub with a system entry and a community entry. On open it calls
 * checkSubMessages and shows the system dot when fedFlag is 1. Tapping the system entry marks type
 * 2 as read, which hides the dot on success, and opens MessageActivity. Tapping the community
 * entry opens IssueActivity. The views are bound by ButterKnife in onCreate.
 */
package com.jalnenor.app.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.jalnenor.app.activity.bbs.IssueActivity;
import com.jalnenor.app.entity.MsgFlag;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

public class MessageNewActivity extends BaseActivity {

    private final int typeCommunity = 1;
    // 系统消息的类型
    private final int typeSystem = 2;
    /**
     * Filled in by ButterKnife.bind in onCreate; the unread check and the mark-read callback both
     * change its visibility.
     */
    @BindView(R.id.tv_system_dot)
    View mSysDot;
    @BindView(R.id.ll_bbs)
    LinearLayout mCommunityMessage;
    @BindView(R.id.ll_sys)
    LinearLayout mSystemMessage;

    // 设置已经阅读过系统消息
    private void markRead(int type) {
        HttpApi.updateMessageRead(this, type, new ResponseCallback<String>() {
            @Override
            public void onSucceed(Context context, String data) {
                // The dot is hidden only when the server confirms; a failed call leaves it as it
                // was.
                mSysDot.setVisibility(View.GONE);
            }

            @Override
            public void onError(Context context, String e) {

            }

            @Override
            public void onFinished(Context context) {

            }
        });
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.me_message));
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleBackground(R.drawable.shape_bbs_title);
        checkUnread();
    }

    // 检查是否有未读消息
    private void checkUnread() {
        HttpApi.checkSubMessages(this, new ResponseCallback<MsgFlag>() {
            @Override
            public void onSucceed(Context context, MsgFlag data) {
                // Only a fedFlag of 1 shows the dot; any other value leaves the visibility the
                // layout gave it.
                if (data.fedFlag == 1) {
                    mSysDot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Context context, String e) {

            }

            @Override
            public void onFinished(Context context) {

            }
        });
    }


    @Override
    protected void initStatusBar() {
        StatusBarUtils.setBackgroundDrawable(this, getResources().getDrawable(R.drawable.shape_bbs_title));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_message);
        // Binding must come after setContentView and before initView, whose request callback uses
        // mSysDot.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.ll_sys, R.id.ll_bbs})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sys:
                // The read request and the screen change do not wait on each other, so
                // MessageActivity opens whether or not marking read succeeds.
                markRead(typeSystem);
                startActivity(new Intent(MessageNewActivity.this, MessageActivity.class));
                break;
            case R.id.ll_bbs:
                ViewUtils.launch(this, IssueActivity.class);
                break;
        }
    }
}
