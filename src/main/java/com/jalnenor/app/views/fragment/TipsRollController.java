/*
 * Runs a rolling tip bar. loadRollData fetches entries into rollList, and restartRolling resets
 * currentIndex and posts message 0. rollHandler then shows the entry at currentIndex on the view
 * switcher, advances the index with wraparound and reposts itself every 3200 ms. The click
 * listener set up in the constructor reads the same list and index to open the loan detail of the
 * entry on screen. Calling start reloads and restarts the bar, while stop removes pending
 * messages, which ends the loop until the next restart.
 */
package com.jalnenor.app.views.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.entity.RollEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.widget.TipsAutoViewSwitcher;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

public class TipsRollController {

    private TipsAutoViewSwitcher switcher;
    /**
     * Index of the entry the next tick will show, not the one visible. The handler writes it, stop
     * and restartRolling reset it, and the click listener reads it.
     */
    private volatile int currentIndex = 0;
    /**
     * Refilled in place by loadRollData and never reassigned, so the listener and handler always
     * read the current contents.
     */
    private ArrayList<RollEntity> rollList = new ArrayList<RollEntity>();

    public TipsRollController(View rootView) {
        try {
            switcher = (TipsAutoViewSwitcher) rootView.findViewById(R.id.view_switcher);
            // Kept invisible until the handler draws its first entry, so nothing shows before data
            // arrives.
            switcher.setVisibility(View.INVISIBLE);
            switcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores rapid repeat taps, an empty list, and an index that no longer fits
                    // the list.
                    if (ClickUtils.isFastClick() || rollList == null || rollList.size() <= 0 ||
                            currentIndex >= rollList.size()) {
                        return;
                    }
                    // the index has already advanced past the item on screen
                    if (currentIndex == 0) {
                        // With three entries, index 0 means the last tick wrapped after showing
                        // entry 2, so entry 2 is the one on screen. An entry without a productId
                        // is not tracked or opened.
                        if (TextUtils.isEmpty(rollList.get(rollList.size() - 1).productId)) {
                            return;
                        } else {
                            Analytics.EventTracker.trackRollClick(view.getContext(), rollList.get(rollList.size() - 1).productName);
                        }
                    } else {
                        if (TextUtils.isEmpty(rollList.get(currentIndex - 1).productId)) {
                            return;
                        } else {
                            Analytics.EventTracker.trackRollClick(view.getContext(), rollList.get(currentIndex - 1).productName);
                        }
                    }
                    try {
                        // Uses the same mapping as the checks above: with three entries, index 0
                        // picks entry 2 and index 1 picks entry 0.
                        String productId = currentIndex == 0 ? rollList.get(rollList.size() - 1).productId : rollList.get(currentIndex - 1).productId;
                        String productName = currentIndex == 0 ? rollList.get(rollList.size() - 1).productName : rollList.get(currentIndex - 1).productName;
                        String productImage = currentIndex == 0 ? rollList.get(rollList.size() - 1).productImg : rollList.get(currentIndex - 1).productImg;
                        // Failures while opening the detail page are swallowed so a tap cannot
                        // break the bar.
                        LoanDetailActivity.start(view.getContext(), productId, 0, productName, productImage, "", "");
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            // If the layout has no view_switcher or the cast fails, the exception is logged and
            // the click listener is not installed.
            Log.i("TipsRoll", e.getMessage());
        }

    }

    /**
     * 重新开始轮滚
     */
    public void restartRolling() {
        // Pending messages are removed first so only one tick chain runs. Sending immediately
        // shows entry 0 without waiting 3200 ms.
        if (rollHandler != null) {
            rollHandler.removeMessages(0);
            currentIndex = 0;
            rollHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 开始轮滚
     */
    public void start(Context context) {
        // Stopping first clears any running chain. Rolling resumes only if the reload returns a
        // non-empty list.
        stop();
        loadRollData(context);
    }

    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that creates the controller, and its view work needs that to be the UI thread.
     */
    private Handler rollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    // An empty list skips drawing, but the tick is still rescheduled, so the loop
                    // keeps running until stop removes it.
                    if (rollList != null && rollList.size() > 0) {
                        switcher.chainAnimations();
                        RollEntity item = rollList.get(currentIndex);
                        String name = item.productName;
                        String content = item.centent;
                        String img = item.productImg;

                        // The entry is drawn into the switcher's hidden next view before showNext
                        // swaps it in.
                        View nextView = switcher.getNextView();
                        switcher.setVisibility(View.VISIBLE);
                        showRollItem(nextView, name, content, img);
                        switcher.showNext();

                        // Wraps after the last entry: with three entries the index runs 0, 1, 2,
                        // 0.
                        if (currentIndex >= rollList.size() - 1) {
                            currentIndex = 0;
                        } else {
                            currentIndex++;
                        }
                    }
                    rollHandler.sendEmptyMessageDelayed(0, 3200);
                }
            } catch (Exception e) {
                // Any failure while drawing resets the index and retries after the usual delay.
                currentIndex = 0;
                rollHandler.removeMessages(0);
                rollHandler.sendEmptyMessageDelayed(0, 3200);
            }

        }
    };

    /**
     * Only content is rendered, as HTML in tv_content. Empty or null content hides the text view
     * instead.
     */
    public void showRollItem(View contextView, String name, String content, String img) {
        if (contextView.getContext() == null) {
            return;
        }
        TextView textView = (TextView) contextView.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(content)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(content));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 停止轮滚
     */
    public void stop() {
        if (rollHandler != null) {
            // Pending ticks are dropped and the index reset, and the switcher keeps showing its
            // last entry.
            rollHandler.removeMessages(0);
            currentIndex = 0;
        }
    }

    /**
     * 加载滚动栏数据
     */
    public void loadRollData(Context context) {
        // Only a non-empty response replaces the list and restarts rolling. An empty or failed
        // response leaves the existing list and any running loop untouched.
        HttpApi.queryRollMessages(context, "2", new ResponseCallback<List<RollEntity>>() {
            public void onResult(Context context, List<RollEntity> respBody) {
                if (respBody != null && respBody.size() > 0) {
                    for (int i = 0; i < respBody.size(); i++) {
                        Log.d("***************", respBody.get(i).productId + "===========" + i + "======" + respBody.get(i).productName + "========" + currentIndex);
                    }
                    rollList.clear();
                    rollList.addAll(respBody);
                    restartRolling();
                }
            }

            @Override
            public void onError(Context context, String error) {

            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, List<RollEntity> data) {
                onResult(context, data);
            }
        });
    }
}
