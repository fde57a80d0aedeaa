/*
 * Shows a dialog with an official account's QR image and a button that copies the account id and
 * opens WeChat. The dialog sits on top of an activity that has no layout of its own. onCreate and
 * finish turn off transition animations. Any dismissal of the dialog finishes the activity, so the
 * screen lasts only as long as the dialog. The "title" and "img" extras supply the id and the
 * image URL.
 */
package com.jalnenor.app.activity.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.ImageLoader;
import com.zhiqianba.app.R;

/**
 * 接收公众号参数跳转至微信
 */

public class AttentionWeChatActivity extends Activity {
    private Dialog dialog;

    private void showWechatDialog() {
        String wechatId = getIntent().getStringExtra("title");
        String qrCode = getIntent().getStringExtra("img");
        dialog = new Dialog(this, R.style.redpackage);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_wechat_attention, null);
        TextView tv_wechat_id = (TextView) view.findViewById(R.id.tv_title);

        // An empty or missing id falls back to a fixed default, both in the text and in the copied
        // value.
        tv_wechat_id.setText(Html.fromHtml("公众号 <font color='#356BFE'>" + (!TextUtils.isEmpty(wechatId) ? wechatId : "demo_official_account") + "</font> 已复制"));
        view.findViewById(R.id.iv_go_wechat).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the id and opens WeChat, then dismisses, which in turn finishes
                        // the activity.
                        AppUtils.copyTextAndOpenWeChat(v.getContext(),!TextUtils.isEmpty(wechatId) ? wechatId : "demo_official_account");
                        dialog.dismiss();
                    }
                });
        ImageView iv_wechat = (ImageView) view.findViewById(R.id.attention_iv);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Example: on a 1080 px wide screen the dialog is 864 px wide. If 44 dp comes to 132 px,
        // the image is 732 px wide and 732 * 633 / 833 = 556 px tall after truncation, keeping
        // that width-to-height ratio.
        int screenWidth = (int) (ClickUtils.getScreenWidth(this)*0.8);
        int padding = ClickUtils.dip2px(this, 44);
        int ivWidth = screenWidth - padding;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ivWidth, (int)(ivWidth * 633f / 833f));
        // The two 22 dp side margins add up to the 44 dp subtracted above, so the image fills the
        // dialog's width.
        lp.leftMargin = ClickUtils.dip2px(this,22);
        lp.rightMargin = ClickUtils.dip2px(this,22);
        lp.topMargin = ClickUtils.dip2px(this,24);
        iv_wechat.setLayoutParams(lp);
        ImageLoader.loadImage(qrCode,iv_wechat,R.drawable.iv_wechat_attention);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        p.width =  screenWidth; // 宽度设置为屏幕的0.8

        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
        dialog.show();
        // Back-key and outside-touch cancels also dismiss the dialog, so every way out ends the
        // activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // No exit animation, matching the one turned off in onCreate.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0,0);
        showWechatDialog();
    }
}
