/*
 * Lays out user-center tool shortcuts as square cells, four per screen width, each with an icon
 * and a name, and opens the tool's link when a cell is tapped. The constructor works out the cell
 * and icon sizes once, and bindItem applies them to each bound row.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.entity.UserCenterTool;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.views.SafeClickListener;
import com.zhiqianba.app.R;

public class UserCenterToolAdapter extends BaseRecycleAdapter<UserCenterTool> {

    private int itemWidth;
    private int iconSize;

    public UserCenterToolAdapter(Context context) {
        // Cell side is (screen width - 30dp) / 4, and icon side is 3/8 of that. On a 1080px screen
        // where 30dp is 90px, cells are 247px, from integer division of 990 by 4, and icons are
        // 92px.
        int space = ClickUtils.dp2px(context, 30.0F);
        itemWidth = (ClickUtils.getScreenWidth(context) - space) / 4;
        iconSize = (int)((itemWidth / 2f) * 3 / 4);
    }

    @Override
    protected void bindItem(int position, View itemView, final UserCenterTool item) {
        LinearLayout itemLayout = itemView.findViewById(R.id.tool_item_ly);
        LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
        itemLayoutParams.width = itemWidth;
        itemLayoutParams.height = itemWidth;
        itemLayout.setLayoutParams(itemLayoutParams);

        ImageView icon = itemView.findViewById(R.id.tool_pic_iv);
        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        iconLayoutParams.width = iconSize;
        iconLayoutParams.height = iconSize;
        icon.setLayoutParams(iconLayoutParams);

        TextView desc = itemView.findViewById(R.id.tool_desc_tv);

        ImageLoader.load(item.labelBackgroundImg,icon,R.drawable.imgbg_defalut);
        ViewUtils.setText(desc,item.zoneName,true);

        // A tap opens the item's linkUrlH through AppUtils.openUrl.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                AppUtils.openUrl(view.getContext(),item.linkUrlH);
            }
        });
    }

    @Override
    protected boolean isItemClickDisabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_user_center_tool;
    }
}
