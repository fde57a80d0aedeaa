/*
 * Lets the user pick a bookkeeping platform, either from a server list filtered by a typed keyword
 * or by confirming the typed name, and returns it as the "result" extra with RESULT_OK. onCreate
 * builds the views, loads the list once with the empty keyword, then wires the listeners. After
 * that, each text change pushes the trimmed input into an RxJava stream that debounces it by 500
 * ms and calls loadPlatforms on the main thread. loadPlatforms drops any response whose keyword no
 * longer equals searchKeyword, so an older, slower reply cannot overwrite newer results. Clicks on
 * the input and the top view swap which of the header and the top view is visible.
 */
package com.jalnenor.app.activity.bookkeeping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.jalnenor.app.adapter.recycler.BaseAdapter;
import com.jalnenor.app.adapter.recycler.BookPlatformAdapter;
import com.jalnenor.app.entity.Platform;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手动记账平台搜索
 */

public class BookPlatformActivity extends BaseActivity implements View.OnClickListener {
    //返回
    private View backView;
    //标题
    private TextView headerTitleView;
    //header容器
    private View headerContainerView;
    //确定
    private TextView confirmButton;
    //顶部
    private View topView;
    //输入框
    private EditText inputEdit;

    //平台recycler
    private RecyclerView platformRecycler;
    /**
     * The same list instance is handed to the adapter, so loadPlatforms clears and refills it in
     * place instead of replacing it.
     */
    private List<Platform> platforms;
    private BookPlatformAdapter platformAdapter;

    /**
     * Latest trimmed input. It starts empty so the first load asks for "", and loadPlatforms
     * compares each response's keyword against it.
     */
    private String searchKeyword = "";



    /**
     * Shared exit for both list clicks and the confirm button: packs the chosen platform under
     * "result", marks RESULT_OK and closes.
     */
    private void returnPlatform(Platform platform) {
        Intent intent = new Intent();
        intent.putExtra("result", platform);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initViews() {
        backView = findViewById(R.id.header_back);
        headerTitleView = (TextView) findViewById(R.id.header_title);
        headerContainerView = findViewById(R.id.header_container);
        confirmButton = (TextView) findViewById(R.id.b_platform_confirm);
        topView = findViewById(R.id.b_platform_top);

        inputEdit = (EditText) findViewById(R.id.b_platform_input);

        platforms = new ArrayList<>();
        platformRecycler = (RecyclerView) findViewById(R.id.b_platform_recycler);
        platformRecycler.setLayoutManager(new LinearLayoutManager(this));
        platformAdapter = new BookPlatformAdapter(this, platforms, R.layout.book_platform_item);
        platformRecycler.setAdapter(platformAdapter);
        platformRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        headerTitleView.setText(R.string.b_platform_title);

        // Runs before bindListeners, so this first request goes straight to the server without the
        // debounce.
        loadPlatforms(searchKeyword);
    }

    /**
     * Kept only so onDestroy can unsubscribe the debounced stream.
     */
    private Subscription searchSubscription;
    /**
     * Entry point of the stream. It is set when subscribe() runs at the end of bindListeners, and
     * the text watcher feeds keywords into it.
     */
    private Subscriber searchSubscriber;
    private void bindListeners() {
        backView.setOnClickListener(this);
        inputEdit.setOnClickListener(this);
        topView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        platformAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Platform p = (Platform) data;
                returnPlatform(p);
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means whitespace-only input counts as empty, which brings the top view
                // back.
                searchKeyword = inputEdit.getText().toString().trim();
               if (TextUtils.isEmpty(searchKeyword)) {
                   topView.setVisibility(View.VISIBLE);
               }
                searchSubscriber.onNext(searchKeyword);
            }
        });

        //对输入事件的监听进行过滤处理
        searchSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // With the immediate scheduler this runs synchronously during subscribe(), so the
                // field is set before any text event can arrive. Typing "a", "ab", "abc" quickly
                // emits only "abc", once 500 ms pass without a change.
                searchSubscriber = subscriber;
            }
        }).debounce(500, TimeUnit.MILLISECONDS)
          .subscribeOn(Schedulers.immediate())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<String>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onNext(String keyword) {
                  loadPlatforms(keyword);
              }
          });
    }

    //请求平台
    private void loadPlatforms(final String keyword) {
        HttpApi.queryPlatforms(this, keyword, new ResponseCallback<List<Platform>>() {
            @Override
            public void onSucceed(Context context, List<Platform> platforms) {
                // Stale-reply guard. If the user typed "ab" and then "abc", a late reply for "ab"
                // no longer matches searchKeyword and is ignored.
                if (!TextUtils.equals(keyword, searchKeyword)) {
                    return;
                }
                // An empty keyword leaves the top view as it is. Any real result hides it so the
                // list is visible.
                if (!TextUtils.isEmpty(keyword)) {
                    topView.setVisibility(View.GONE);
                }
                // Qualified because the callback parameter is also named platforms. This refers to
                // the adapter-backed field.
                BookPlatformActivity.this.platforms.clear();
                BookPlatformActivity.this.platforms.addAll(platforms);
                platformAdapter.notifyDataSetChanged();
            }

            // Failed requests leave the currently shown list unchanged.
            @Override
            public void onError(Context context, String error) {

            }

            @Override
            public void onFinished(Context context) {

            }
        });
    }

    @Override
    protected void applyStatusBar() {
        //设置状态栏
        StatusBarUtils.setStatusBarBackground(this, this.getResources()
                        .getDrawable(R.drawable.shape_gradient_rect_00e7fa_3863fe));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            // Tapping the top view restores the header. Tapping the input hides the header, and
            // shows the top view only while the input is empty.
            case R.id.b_platform_top:
                headerContainerView.setVisibility(View.VISIBLE);
                topView.setVisibility(View.GONE);
                break;
            case R.id.b_platform_input:
                if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    topView.setVisibility(View.VISIBLE);
                }
                headerContainerView.setVisibility(View.GONE);
                break;
            case R.id.b_platform_confirm:
                String name = inputEdit.getText().toString().trim();
                // Confirming with empty input does nothing. Otherwise a Platform carrying only the
                // typed name is returned.
                if (!TextUtils.isEmpty(name)) {
                    Platform p = new Platform();
                    p.name = name;
                    returnPlatform(p);
                }
                break;

        }
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_platform);
        initViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the debounce from delivering keywords, and so from starting requests, after the
        // screen is gone.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
    }
}
