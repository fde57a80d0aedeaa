/*
 * Looks up each bound view in source. The view must exist with the expected type, or the
 * constructor throws and the message names the field. Eight views get a debounced listener that
 * calls target.onViewClicked: six of them are also stored in fields, and two only receive clicks.
 * The binder holds the target and every clicked view, so unbind can null the fourteen fields and
 * detach the eight listeners. A second unbind throws IllegalStateException.
 */
package com.jalnenor.app.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenor.app.widget.ContainsEmojiEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhiqianba.app.R;

/**
 * Binding for BBSDetailActivity. Fills the @BindView fields from activity_bbs_detail_layout and
 * sends clicks on the eight @OnClick ids to onViewClicked through DebouncingOnClickListener.
 */
public class BBSDetailActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbound; unbind checks it to detect a second call.
     */
    private BBSDetailActivity target;
    /**
     * This and the next seven views are held only so unbind can detach their listeners.
     */
    private View tvReplyCommitView;
    private View moreView;
    private View collectionView;
    private View bbsManCenterView;
    private View ivShareView;
    private View btnPraiseView;
    private View textOtherBbsView;
    private View textSendBbsRuleView;

    @UiThread
    public BBSDetailActivity_ViewBinding(final BBSDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'mPraiseNum'", TextView.class);
        // Each view that is both a field and a click target is found once as a View, cast for the
        // field, and then reused for the listener. The cast throws if the view in the layout is
        // not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_reply_commit, "field 'mTvReplyCommit' and method 'onViewClicked'");
        target.mTvReplyCommit = Utils.castView(view, R.id.tv_reply_commit, "field 'mTvReplyCommit'", TextView.class);
        tvReplyCommitView = view;
        // All eight listeners call the same onViewClicked, which has to tell the views apart by
        // v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The reply input must be a ContainsEmojiEditText in the layout, or the lookup throws.
        target.mEtReplyInput = Utils.findRequiredViewAsType(source, R.id.et_reply_input, "field 'mEtReplyInput'", ContainsEmojiEditText.class);
        target.mLyReply = Utils.findRequiredViewAsType(source, R.id.ly_reply, "field 'mLyReply'", LinearLayout.class);
        target.line_bbs_break = Utils.findRequiredViewAsType(source, R.id.line_bbs_break, "field 'line_bbs_break'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onViewClicked'");
        target.mMore = Utils.castView(view, R.id.more, "field 'mMore'", ImageView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.collection, "field 'mCollection' and method 'onViewClicked'");
        target.mCollection = Utils.castView(view, R.id.collection, "field 'mCollection'", ImageView.class);
        collectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bbsManCenter, "field 'mBbsManCenter' and method 'onViewClicked'");
        target.mBbsManCenter = Utils.castView(view, R.id.bbsManCenter, "field 'mBbsManCenter'", ImageView.class);
        bbsManCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mListView = Utils.findRequiredViewAsType(source, R.id.bbs_list_view, "field 'mListView'", ListView.class);
        // Despite its name, mDetailListview holds a SmartRefreshLayout, not a list.
        target.mDetailListview = Utils.findRequiredViewAsType(source, R.id.detail_listview, "field 'mDetailListview'", SmartRefreshLayout.class);
        target.mLyLoadingContainer = Utils.findRequiredViewAsType(source, R.id.ly_loading_container, "field 'mLyLoadingContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onViewClicked'");
        target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
        ivShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_praise, "field 'articlePraiseBtn' and method 'onViewClicked'");
        target.articlePraiseBtn = Utils.castView(view, R.id.btn_praise, "field 'articlePraiseBtn'", ImageView.class);
        btnPraiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // text_other_bbs and text_send_bbs_rule have no field; only their clicks are bound.
        view = Utils.findRequiredView(source, R.id.text_other_bbs, "method 'onViewClicked'");
        textOtherBbsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_send_bbs_rule, "method 'onViewClicked'");
        textSendBbsRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled, so its view fields can still
        // be cleared below.
        BBSDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPraiseNum = null;
        target.mTvReplyCommit = null;
        target.mEtReplyInput = null;
        target.mLyReply = null;
        target.line_bbs_break = null;
        target.mTitle = null;
        target.mMore = null;
        target.mCollection = null;
        target.mBbsManCenter = null;
        target.mListView = null;
        target.mDetailListview = null;
        target.mLyLoadingContainer = null;
        target.iv_share = null;
        target.articlePraiseBtn = null;

        // Detaching the listeners stops these views from holding references to the target through
        // the anonymous listeners. The stored views are then released.
        tvReplyCommitView.setOnClickListener(null);
        tvReplyCommitView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        collectionView.setOnClickListener(null);
        collectionView = null;
        bbsManCenterView.setOnClickListener(null);
        bbsManCenterView = null;
        ivShareView.setOnClickListener(null);
        ivShareView = null;
        btnPraiseView.setOnClickListener(null);
        btnPraiseView = null;
        textOtherBbsView.setOnClickListener(null);
        textOtherBbsView = null;
        textSendBbsRuleView.setOnClickListener(null);
        textSendBbsRuleView = null;
    }
}
