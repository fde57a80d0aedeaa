/*
 * Shows one article: its title, a line with the creation time and read count, and its HTML body,
 * fetched by the id from the intent. On create it saves a tracker entry built from the intent's
 * area and index extras and the article id, then starts the load. Loading, empty, no-network and
 * error states are drawn into the loading container, and the last three carry a retry listener
 * that loads again.
 */
package com.jalnenor.app.activity.bbs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.jalnenor.app.entity.ArticleDetailResult;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.zhiqianba.app.R;

import java.util.HashMap;

/**
 * 攻略文章详情：extras areaId、articlePostId、index（埋点用），内容来自 queryArticleDetail。
 */
public class ArticlePostDetailActivity extends BaseActivity {

    private String articleId;
    private TextView titleText;
    private TextView infoText;
    private TextView contentText;

    /**
     * Only the refresh button triggers a reload; other views that share this listener are ignored.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.refresh_btn) {
                loadArticle();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_post_detail);
        setTitleText("攻略详情");
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleBackground(R.drawable.shape_bbs_title);
        // This is null if the extra is missing, and it is passed as is to both the tracker and the
        // request.
        articleId = getIntent().getStringExtra("articlePostId");
        titleText = (TextView) findViewById(R.id.tv_title);
        infoText = (TextView) findViewById(R.id.tv_info);
        contentText = (TextView) findViewById(R.id.tv_content);

        TrackerEntity tracker = TrackerUtils.createEntity(this, "xulu://shequ.guanjia.com");
        tracker.areaId = getIntent().getStringExtra("areaId");
        tracker.index = getIntent().getStringExtra("index");
        tracker.pageId = articleId;
        TrackerUtils.saveEntity(this, tracker);

        loadArticle();
    }

    private void loadArticle() {
        showLoading(R.id.loading, 1);
        HttpApi.queryArticleDetail(this, articleId, UserManager.getInstance().getAccountId(),
                new HashMap<String, String>(), new ResponseCallback<ArticleDetailResult>() {
                    @Override
                    public void onSucceed(Context context, ArticleDetailResult result) {
                        // A null result, a null list or an empty list all show the empty view.
                        // Only the first entry of a non-empty list is shown.
                        if (result == null || result.getArticleDetail() == null || result.getArticleDetail().isEmpty()) {
                            showEmptyView(R.id.loading, retryListener, 1);
                            return;
                        }
                        ArticleDetailResult.ArticleDetailBean article = result.getArticleDetail().get(0);
                        titleText.setText(article.getArticleTitle());
                        // Example: createTime "X" and readNum 12 give "X  阅读 12"; an empty
                        // createTime gives "阅读 12".
                        infoText.setText((TextUtils.isEmpty(article.getCreateTime()) ? "" : article.getCreateTime() + "  ")
                                + "阅读 " + article.getReadNum());
                        // An empty body leaves the content view unchanged.
                        if (!TextUtils.isEmpty(article.getArticleContent())) {
                            contentText.setText(Html.fromHtml(article.getArticleContent()));
                        }
                    }

                    @Override
                    public void onError(String code) {
                        // The no-network page is shown only for code "10002" while the device
                        // reports no connection. Any other code, or that code with a connection,
                        // gets the general error page.
                        if ("10002".equals(code) && !NetworkUtils.isNetworkConnected(ArticlePostDetailActivity.this)) {
                            showNoNetwork(R.id.loading, retryListener, 1);
                        } else {
                            showLoadError(R.id.loading, retryListener, 1);
                        }
                    }

                    // This overload does nothing; the states are drawn by the code overload above.
                    @Override
                    public void onError(Context context, String msg) {
                    }

                    @Override
                    public void onFinished(Context context) {
                        // Hides the loading state that loadArticle shows at its start.
                        hideLoading();
                    }
                });
    }
}
