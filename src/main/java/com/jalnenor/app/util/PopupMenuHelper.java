/*
 * Builds two PopupWindows on demand through createPopup: a drop-down under an anchor with report
 * and feedback entries, and a bottom sheet listing the report_reasons string array. Each call
 * inflates a fresh layout and returns the window it shows, so the caller can dismiss it; the
 * helper keeps no reference to it.
 */
package com.jalnenor.app.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnenor.app.adapter.PopTouSuAdapter;
import com.zhiqianba.app.R;

import java.util.Arrays;

/**
 * 帖子详情的“更多”菜单（举报 / 意见反馈）与举报理由列表。
 */
public class PopupMenuHelper {

    /**
     * Created lazily on the first getInstance call; it holds no per-popup state.
     */
    private static PopupMenuHelper instance;

    public static PopupMenuHelper getInstance() {
        if (instance == null) {
            instance = new PopupMenuHelper();
        }
        return instance;
    }

    /**
     * 在 anchor 下方弹出更多菜单，选中一项后先关闭菜单再回调。
     */
    public PopupWindow show(Activity activity, View anchor, final MoreMenuListener listener) {
        // Inflated without a parent, so the root's layout width is ignored and createPopup's width
        // applies.
        View layout = LayoutInflater.from(activity).inflate(R.layout.popup_more_menu, null);
        final PopupWindow popupWindow = createPopup(layout, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onReport();
            }
        });
        layout.findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onFeedback();
            }
        });
        // Shown below the anchor's bottom-left corner at wrap-content width.
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    /**
     * 在底部弹出举报理由列表，选中的理由交给 listener.onSelect，关闭时回调 onDismiss。
     */
    public PopupWindow showReportMenu(Activity activity, View parent, final PopTouSuAdapter.TouSuListener listener) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.popup_report_menu, null);
        final PopupWindow popupWindow = createPopup(layout, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView listView = (ListView) layout.findViewById(R.id.lv_report);
        final PopTouSuAdapter adapter = new PopTouSuAdapter(activity, R.layout.item_report_reason,
                Arrays.asList(activity.getResources().getStringArray(R.array.report_reasons)));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the dismiss listener first means picking a reason calls only onSelect,
                // not onDismiss as well.
                popupWindow.setOnDismissListener(null);
                popupWindow.dismiss();
                listener.onSelect(adapter.getItem(position));
            }
        });
        layout.findViewById(R.id.tv_report_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Fires for the cancel view, an outside touch or the back key, so onDismiss means the list
        // closed without a choice.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    private PopupWindow createPopup(View layout, int width) {
        // Focusable, so the popup takes key input and the back key closes it; the transparent
        // background together with outside-touchable lets a tap outside dismiss it.
        PopupWindow popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    public interface MoreMenuListener {
        void onReport();

        void onFeedback();
    }
}
