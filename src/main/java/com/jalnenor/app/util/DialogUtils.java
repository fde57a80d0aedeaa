/*
 * Builds and shows the app's dialogs: a loading spinner, a home-page campaign popup, a product
 * preview with a calendar switch, an image-upload progress box, generic layout dialogs, a phone
 * login form, a one-tap registration popup, two bottom share sheets and a paged activity carousel.
 * Most factory methods inflate a layout, wire click listeners and set window size, dimming and
 * cancel rules; the create* methods return the dialog and the show* methods display it themselves.
 * Several dialogs are kept in static fields so a later dismiss or update call can reach them.
 * Login is a chain of network callbacks: checking the phone stores loginType, and sending the
 * code, verifying it and logging in all read that value.
 */
package com.jalnenor.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.ToggleEnableButton;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.taskcompletedview.TasksCompletedView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalnenor.app.activity.ActivityCallbacks;
import com.jalnenor.app.application.AppContext;
import com.jalnenor.app.entity.HomePagePoppupWindowEntity;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.entity.PopWindowEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.HttpConfig;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.push.PushRouter;
import com.jalnenor.app.util.AppInfoUtil;
import com.jalnenor.app.util.ActivityResultHandler;
import com.jalnenor.app.views.SafeClickListener;
import com.jalnenor.app.views.ScaleInTransformer;
import com.jalnenor.app.widget.ClearAbleEditText;
import com.jalnenor.app.widget.CountDownTextView;
import com.jalnenor.app.widget.ProgressDialogUtil;
import com.zhiqianba.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DialogUtils {
    /**
     * Holds the latest carousel dialog from showActivityDialog. The reference is kept after
     * dismissal, so the next call checks isShowing rather than null before it builds a new one.
     */
    public static Dialog activityDialog;

    /**
     * Returns an unshown dialog whose frame animation is already running. Back and outside touches
     * cannot cancel it, so the caller must dismiss it.
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog loadingDialog = new Dialog(context, R.style.dialog_2_button);
        View v = LayoutInflater.from(context).inflate(R.layout.common_loading, null);
        ImageView iv_loading = (ImageView) v.findViewById(R.id.iv_loading);
        iv_loading.setImageResource(R.drawable.frame_loading);
        // The cast requires R.drawable.frame_loading to be an animation-list drawable; any other
        // drawable type throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        animationDrawable.start();
        v.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        loadingDialog.setContentView(v);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        return loadingDialog;
    }
    /**
     * Receives both buttons of the campaign dialog. The dialog cannot be cancelled, so the
     * implementation must dismiss it itself.
     */
    public interface CampaignListener {
        public void onClose(Dialog dialog);
        /**
         * linkUrl and productName come straight from the entity's linkUrl and title fields, and
         * either may be empty.
         */
        public void onRedirect(Dialog dialog, String linkUrl, String productName);
    }

    /**
     * onNotifyChanged reports each user toggle of the calendar switch; onConfirm gets the dialog
     * so the implementation can dismiss it.
     */
    public interface ProductPreviewListener {
        public void onNotifyChanged(boolean isOpen);
        public void onConfirm(Dialog dialog);
    }

    /**
     * 首页活动弹窗
     */
    public static Dialog createCampaignDialog(Context context, final HomePagePoppupWindowEntity popWindowEntity, final CampaignListener listener) {
        // The dialog is final so the click listeners below can capture it and pass it to the
        // listener.
        final Dialog dialog = new Dialog(context, R.style.redpackage);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_campaign, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView headerImg = (ImageView) view.findViewById(R.id.header_img);
        ImageView productIcon = (ImageView) view.findViewById(R.id.product_icon);
        TextView productTitle = (TextView) view.findViewById(R.id.product_title);
        TextView productMessage = (TextView) view.findViewById(R.id.product_message);
        Button close = (Button) view.findViewById(R.id.btn_close);
        Button redirect = (Button) view.findViewById(R.id.btn_redirect);

        // Copied into a final local so the redirect listener can capture it.
        final String linkUrl = popWindowEntity.linkUrl;
        if (!TextUtils.isEmpty(popWindowEntity.title))
            productTitle.setText(popWindowEntity.title);
        if (!TextUtils.isEmpty(popWindowEntity.productImg)) {
            ImageLoader.loadImage(popWindowEntity.productImg, productIcon, com.zhiqianba.app.R.drawable.itembg_defalut);
            productMessage.setText(popWindowEntity.content);
        }
        // Removes each two-character backslash-n sequence from the content. For example, the raw
        // text a\nb becomes ab, not two lines.
        if (!TextUtils.isEmpty(popWindowEntity.content))
            productMessage.setText(popWindowEntity.content.replace("\\n",""));

        // Only the strings "1" to "5" set the header image, and each of them sets the launcher
        // icon. Any other value leaves whatever drawable the layout supplies.
        switch (popWindowEntity.popImg) {
            case "1":
                headerImg.setImageDrawable(context.getResources().getDrawable(com.zhiqianba.app.R.mipmap.ic_launcher));
                break;
            case "2":
                headerImg.setImageDrawable(context.getResources().getDrawable(com.zhiqianba.app.R.mipmap.ic_launcher));
                break;
            case "3":
                headerImg.setImageDrawable(context.getResources().getDrawable(com.zhiqianba.app.R.mipmap.ic_launcher));
                break;
            case "4":
                headerImg.setImageDrawable(context.getResources().getDrawable(com.zhiqianba.app.R.mipmap.ic_launcher));
                break;
            case "5":
                headerImg.setImageDrawable(context.getResources().getDrawable(com.zhiqianba.app.R.mipmap.ic_launcher));
                break;
        }

        if (!TextUtils.isEmpty(popWindowEntity.productImg) && popWindowEntity.productImg.startsWith("http")) {
        }

        // Close and redirect only forward to the listener, which decides whether and how to
        // dismiss. With cancelling turned off below, these buttons are the only way out.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose(dialog);
            }
        });
        redirect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRedirect(dialog, linkUrl, popWindowEntity.title);
            }
        });
        dialog.setContentView(view);
        // Back presses and outside taps are both ignored, so the user has to pick one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 推广产品-温馨提示预览窗口
     */
    public static Dialog createProductPreviewDialog(Context context, final ProductPreviewListener listener) {
        // Back and outside taps both cancel this dialog (see below). onConfirm is therefore not
        // guaranteed to run before it closes.
        final Dialog dialog = new Dialog(context, R.style.redpackage);
        View view = LayoutInflater.from(context).inflate(R.layout.product_previw_dialog, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        Switch calendar = (Switch) view.findViewById(R.id.sw_calendar);
        // Reads the saved CALENDAR_IS_NOTIFY flag, false when absent. This method never writes it,
        // so persisting the new state is left to the listener.
        boolean isNotify = PrefsUtil.getBoolean(context, "CALENDAR_IS_NOTIFY", false);
        // Sets the initial state before the listener is attached, so restoring the saved value
        // does not fire onNotifyChanged.
        if (isNotify)
            calendar.setChecked(true);
        else
            calendar.setChecked(false);
        calendar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onNotifyChanged(isChecked);
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog);
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Label of the current upload dialog. createUploadDialog sets it and updateUploadProgress
     * rewrites it, so the create call must come first.
     */
    private static TextView uploadProgressText;

    /**
     * Keeps at most one upload dialog. Any earlier one is dismissed, and the static progress views
     * are pointed at the new layout. The dialog is returned without being shown.
     */
    public static Dialog createUploadDialog(Context context, String title, int currentProgress) {
        dismissUploadDialog();
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_image_upload, null);
        uploadProgressBar = (TasksCompletedView) v.findViewById(R.id.progressBar);
        uploadProgressBar.setProgress(currentProgress);
        uploadProgressText = (TextView) v.findViewById(R.id.tv_dialog_progress_content);
        // An empty or null title falls back to the default upload text plus "..."; otherwise "..."
        // is appended, so "Photos" becomes "Photos...".
        String uploadTitle = TextUtils.isEmpty(title) ? ("正在上传" + "..."):(title + "...");
        uploadProgressText.setText(uploadTitle);

        uploadDialog = new Dialog(context, R.style.upload_image_dialog);
        uploadDialog.setContentView(v);
        // Back can cancel it, but outside taps cannot. A cancelled dialog stays in uploadDialog
        // until the next create call dismisses it.
        uploadDialog.setCancelable(true);
        uploadDialog.setCanceledOnTouchOutside(false);
        return uploadDialog;
    }

    /**
     * Dismisses only a dialog that is currently showing and clears the reference then. A dialog
     * that was already closed keeps its reference until the next showCustomDialog replaces it.
     */
    public static void dismissCustomDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    /**
     * 展示自定义布局弹窗
     */
    public static void showLayoutDialog(Activity activity, @LayoutRes int layoutRes, View.OnClickListener listener, int[] btns) {
        // Stored in layoutDialog so dismissLayoutDialog can close it. A second call replaces the
        // reference without closing the earlier dialog.
        layoutDialog = new Dialog(activity, R.style.redpackage);
        View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        // Each id in btns must exist in the inflated layout, because a missing id returns null and
        // setOnClickListener then throws. An empty array wires no buttons.
        for (int i = 0; i < btns.length; i++) {
            view.findViewById(btns[i]).setOnClickListener(listener);
        }
        layoutDialog.setContentView(view);
        Window dialogWindow = layoutDialog.getWindow();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 70% of the display width, truncated. On a 1080-pixel-wide display that gives
        // (int) 756.0 = 756.
        lp.width = (int) (display.getWidth() * 0.7); // 宽度
        lp.dimAmount = 0.5f;
        layoutDialog.getWindow().setAttributes(lp);
        layoutDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Back presses are ignored, but a tap outside the window still closes it.
        layoutDialog.setCancelable(false);
        layoutDialog.setCanceledOnTouchOutside(true);
        layoutDialog.show();
    }

    /**
     * Static dialog and view references shared between the create, update and dismiss methods.
     * They live across calls and activities until a dismiss method clears them.
     */
    private static Dialog uploadDialog = null;
    private static TasksCompletedView uploadProgressBar;
    private static Dialog layoutDialog;
    private static Dialog customDialog;

    /**
     * Dismisses without checking isShowing and always clears the reference, so a second call does
     * nothing.
     */
    private static void dismissUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    /**
     * imageCount is shown as given, for example 3 gives the text with 第3张 in it. The progress bar
     * is skipped when no upload dialog was created.
     */
    public static void updateUploadProgress(final int progress, final int imageCount) {
        if (uploadProgressBar != null)
            uploadProgressBar.setProgress(progress);
        uploadProgressText.setText("正在上传" + "第" + imageCount + "张图片...");
    }

    /**
     * Login mode chosen by the last phone check: "1" routes to login and "0" to loginWithCode. It
     * starts as "1" and is static, so a value from an earlier check stays until a newer one
     * replaces it.
     */
    private static String loginType = "1";

    /**
     * 展示登陆窗口
     */
    public static void showLoginDialog(final Activity activity, final ActivityCallbacks.Callback callback) {
        // Builds and shows the login form. The verify button checks the phone, which sets
        // loginType, and then sends a code. The submit button checks the code and dispatches the
        // login; on success the dialog closes and callback.onCancel runs.
        final Dialog dialog = new Dialog(activity, R.style.redpackage);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_login_layout, null);
        //设置弹窗的长宽
        int width = ClickUtils.getScreenWidth(activity) - 150;
        // Height follows a fixed 600:870 width-to-height ratio. For a 1080-pixel screen, width =
        // 1080 - 150 = 930 and height = 930 * 870 / 600 = 1348 after integer division.
        int height = width * 870 / 600;

        final ClearAbleEditText phoneEt = (ClearAbleEditText) v.findViewById(R.id.et_phone);
        final EditText verifyEt = (EditText) v.findViewById(R.id.et_verify);
        final CountDownTextView countDownTv = (CountDownTextView) v.findViewById(R.id.tv_verify);
        countDownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped before any validation. Then an empty number and a
                // number that fails AppUtils.isPhoneNumber each get their own toast, and only a
                // number that passes both reaches the network.
                if (ClickUtils.isFastClick()) return;//快速点击判断
                String phoneNum = phoneEt.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast("手机号码不能为空");
                } else if (!AppUtils.isPhoneNumber(phoneNum)) {
                    ToastUtils.showToast("请输入正确的手机号码");
                } else
                    requestVerifyCode(activity, phoneNum, countDownTv, verifyEt);
            }
        });

        ToggleEnableButton btn_submit = (ToggleEnableButton) v.findViewById(R.id.btn_register);
        // Registers an 11-digit pattern starting with 1 for the phone field and a pattern
        // containing four digits for the code field. Both patterns are handed to
        // ToggleEnableButton, which applies them.
        btn_submit.addRule(phoneEt, "^1\\d{10}").addRule(verifyEt,"[0-9]{4}");
        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The keyboard is hidden before the fast-click check, so even a dropped rapid tap
                // closes it. peekDecorView returns null when the window has no decor yet, and that
                // case is skipped.
                View view = activity.getWindow().peekDecorView();
                if (view != null && view.getWindowToken() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
                }
                if (ClickUtils.isFastClick()) return;//快速点击判断
                // The progress indicator goes up before the empty-field checks. On the login paths
                // it is taken down by the ResponseCallback handlers in submitLogin, login and
                // loginWithCode.
                ProgressDialogUtil.showProgress(activity, "正在加载中");
                final String phone = phoneEt.getText().toString().trim();
                final String verifyCode = verifyEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号码");
                } else if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showToast("请输入验证码");
                } else {
                    submitLogin(activity, phone, verifyCode, dialog, callback);
                }
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.75f;// 增加背景遮罩
        lp.width = width;// 宽度
        lp.height = height;// 高度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Neither back nor outside taps close the form. It closes only after a successful login,
        // in the login success handlers.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows a registration popup whose popImg is loaded as an image URL, unlike
     * createCampaignDialog, which switches on it as a code. The register button sends the stored
     * user phone and the entity's activityId.
     */
    public static void showRegisterActivityDialog(final Activity activity, final HomePagePoppupWindowEntity popWindowEntity) {
        final Dialog dialog = new Dialog(activity, R.style.redpackage);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_main_paipaidai_layout, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.image_paipaidai_bg);
        ImageLoader.loadImage(popWindowEntity.popImg, imageView, R.drawable.imgbg_defalut);
        // 关闭
        v.findViewById(R.id.image_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // 立即注册
        v.findViewById(R.id.btn_register).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // onSucceed casts the result to String before the success toast, so this API must
                // return a String. onFinished dismisses the dialog, so the popup closes whether
                // registration succeeded or failed.
                HttpApi.oneKeyRegister(activity, UserManager.getInstance().getPhoneNum(), popWindowEntity.activityId, new ResponseCallback() {
                    public void showRegisterSuccess(final Context context, String result) {
                        ToastUtils.showToast(activity.getResources().getString(R.string.text_register_success));
                    }

                    @Override
                    public void onError(final Context context, String err) {
                        ToastUtils.showToast(err);
                    }

                    @Override
                    public void onFinished(Context context) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSucceed(Context context, Object result) {
                        showRegisterSuccess(context, (String) result);
                    }
                });
            }
        });


        // 跳转活动页面
        v.findViewById(R.id.text_goto_paipaidai).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The link is a fixed string, so the isEmpty check below always passes.
                String linkUrl = "http://partner.example/landinginfo.html?role=1&regsourceid=app";
                if (!TextUtils.isEmpty(linkUrl)) {
                    AppUtils.openUrl(activity, linkUrl);
                }
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Height is 80% of the display height, truncated. A 1920-pixel display gives 1536, and
        // width keeps the style's value.
        lp.height = (int) (display.getHeight() * 0.8); // 高度
        lp.dimAmount = 0.75f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Picks the login call from the static loginType. Any value other than "1" or "0" matches
     * neither branch, so nothing is sent and the progress indicator stays up.
     */
    private static void dispatchLogin(final Activity activity, final String phone, final Dialog dialog, final String verifyCode, final ActivityCallbacks.Callback callback) {
        if (TextUtils.equals("1", loginType))
            login(activity, phone, dialog, callback);
        else if (TextUtils.equals("0", loginType))
            loginWithCode(activity, phone, dialog, verifyCode, callback);
    }

    /**
     * First step of the code flow. A LoginBean whose onlyType is non-empty overwrites loginType
     * and triggers sendVerifyCode. A null bean or empty onlyType ends the flow silently, with no
     * toast and no code sent.
     */
    private static void requestVerifyCode(final Activity activity, final String phone, final CountDownTextView countDownTv, final EditText verifyEt) {
        HttpApi.checkPhoneNum(activity, phone, new ResponseCallback() {
            public void onPhoneChecked(Context context, LoginBean entity) {
                if (entity != null && !TextUtils.isEmpty(entity.onlyType)) {
                    loginType = entity.onlyType;
                    sendVerifyCode(activity, phone, countDownTv, verifyEt, loginType);
                }
            }

            @Override
            public void onError(Context context, String err) {
                ToastUtils.showToast(err);
            }

            @Override
            public void onFinished(Context context) {
            }

            @Override
            public void onSucceed(Context context, Object result) {
                // onSucceed casts to LoginBean, so this API must return that type or a
                // ClassCastException is thrown.
                onPhoneChecked(context, (LoginBean) result);
            }
        });
    }

    /**
     * Maps loginType to the SMS codeType: "1" gives "8", "0" gives "2", and anything else leaves
     * it as an empty string. submitLogin repeats the same mapping so the verify request matches
     * the sent code.
     */
    private static void sendVerifyCode(final Activity activity, final String phone, final CountDownTextView countDownTv, final EditText verifyEt, String loginType) {
        String codeType = "";
        if (TextUtils.equals("1", loginType))
            codeType = "8";
        else if (TextUtils.equals("0", loginType))
            codeType = "2";
        HttpApi.getSmsCode(activity, phone, codeType, new ResponseCallback() {
            public void onCodeSent(Context context, JSONObject object) {
                // Only after the server accepts the request does the countdown start and the code
                // field get focus. The focusable calls re-enable the field in case the layout made
                // it unfocusable.
                countDownTv.startCountDown();
                verifyEt.setFocusable(true);
                verifyEt.setFocusableInTouchMode(true);
                verifyEt.requestFocus();
            }

            @Override
            public void onError(Context context, String err) {
                ToastUtils.showToast(err);
            }

            @Override
            public void onFinished(Context context) {
            }

            @Override
            public void onSucceed(Context context, Object result) {
                onCodeSent(context, (JSONObject) result);
            }
        });
    }

    /**
     * Validates the entered code with the server and then dispatches the login. A stored
     * sp_enviroment_flag of anything other than 3 (3 is the default) skips the server check and
     * calls dispatchLogin at once.
     */
    private static void submitLogin(final Activity activity, final String phone, final String verifyCode, final Dialog dialog, final ActivityCallbacks.Callback callback) {
        String codeType = "";
        if (TextUtils.equals("1", loginType))
            codeType = "8";
        else if (TextUtils.equals("0", loginType))
            codeType = "2";
        // The verify request repeats phoneNum and codeType, so the server can match the code to
        // the same codeType used when it was sent.
        Map<String, String> maps = new HashMap<>();
        maps.put("phoneNum", phone);
        maps.put("codeType", codeType);
        maps.put("verifyCode", verifyCode);
        int enviroment = PrefsUtil.getInt(activity, "sp_enviroment_flag", 3);
        if (enviroment != 3) {
            dispatchLogin(activity, phone, dialog, verifyCode, callback);
        } else {
            HttpApi.checkVerifyCode(activity, maps, new ResponseCallback() {
                public void onVerifyPassed(Context context, JSONObject object) {
                    dispatchLogin(activity, phone, dialog, verifyCode, callback);
                }

                @Override
                public void onError(Context context, String err) {
                    // On a failed check, the spinner shown by the submit button comes down here.
                    // onFinished is empty, so a passed check leaves the spinner to the login
                    // handlers.
                    ToastUtils.showToast(err);
                    ProgressDialogUtil.dismissProgress();
                }

                @Override
                public void onFinished(Context context) {

                }

                @Override
                public void onSucceed(Context context, Object result) {
                    onVerifyPassed(context, (JSONObject) result);
                }
            });
        }
    }

    /**
     * Logs in with an empty second argument, the platform, the device id and the push client id.
     * It is used when loginType is "1", after any code check has passed in submitLogin.
     */
    private static void login(Activity activity, String phone, final Dialog dialog, final ActivityCallbacks.Callback callback) {
        HttpApi.login(activity, phone, "", AppUtils.getPlatform(), AppUtils.getDeviceId(activity),
                PushRouter.getInstance().getClientId(), new ResponseCallback() {
                    public void handleLoginSuccess(final Context context, LoginBean entity) {
                        // Copies loginToken into token before saving, so the saved entity carries
                        // both fields.
                        if (entity != null)
                            entity.token = entity.loginToken;
                        AppConfig.UserInfo.saveLoginInfo(entity);
                        ToastUtils.showToast("登录成功");
                        AppContext.getInstance().onLoginSuccess();
                        dialog.dismiss();
                        ProgressDialogUtil.dismissProgress();
                        // The caller's callback receives onCancel even on success; this is the
                        // only notification showLoginDialog sends back.
                        callback.onCancel();
                        //更新HttpConfig里面userID字段
                        HttpConfig.userId = AppInfoUtil.getUserId(context);
                    }

                    @Override
                    public void onError(Context context, String err) {
                        ToastUtils.showToast(err);
                        ProgressDialogUtil.dismissProgress();
                    }

                    @Override
                    public void onFinished(Context context) {
                        // The spinner is dismissed in onError, onFinished and after success, so it
                        // comes down on every path that reaches this callback.
                        ProgressDialogUtil.dismissProgress();
                    }

                    @Override
                    public void onSucceed(Context context, Object result) {
                        handleLoginSuccess(context, (LoginBean) result);
                    }
                });
    }

    /**
     * Used when loginType is "0": the verify code goes to HttpApi.register with the fixed argument
     * "3", the platform, device id and channel. The success handling is the same as in login.
     */
    private static void loginWithCode(Activity activity, String phone, final Dialog dialog, String verifyCode, final ActivityCallbacks.Callback callback) {
        HttpApi.register(activity, phone, "", verifyCode, "3", AppUtils.getPlatform(),
                AppUtils.getDeviceId(activity), AppUtils.getChannel(activity), new ResponseCallback() {
                    public void handleLoginSuccess(final Context context, LoginBean entity) {
                        if (entity != null)
                            entity.token = entity.loginToken;
                        AppConfig.UserInfo.saveLoginInfo(entity);
                        ToastUtils.showToast("登录成功");
                        AppContext.getInstance().onLoginSuccess();
                        dialog.dismiss();
                        ProgressDialogUtil.dismissProgress();
                        callback.onCancel();
                        //更新HttpConfig里面userID字段
                        HttpConfig.userId = AppInfoUtil.getUserId(context);
                    }

                    @Override
                    public void onError(Context context, String err) {
                        ToastUtils.showToast(err);
                        ProgressDialogUtil.dismissProgress();
                    }

                    @Override
                    public void onFinished(Context context) {
                        ProgressDialogUtil.dismissProgress();
                    }

                    @Override
                    public void onSucceed(Context context, Object result) {
                        handleLoginSuccess(context, (LoginBean) result);
                    }
                });
    }

    /**
     * 展示分享框
     *
     * @param title    标题
     * @param content  内容
     * @param url      链接
     * @param picUrl   缩略图
     */
    public static void showShareDialog(final Activity activity, final String title, final String content,
                                       final String url, final String picUrl) {
        // A null or finishing activity returns early, so no window is attached to an activity that
        // is going away.
        if (activity == null || activity.isFinishing())
            return;
        final Dialog dialog = new Dialog(activity, R.style.alert_dialog);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_bbs_share, null);
        // Each platform button shares through ActivityResultHandler.share with its own platform
        // key and then dismisses the sheet. SafeClickListener wraps each click.
        v.findViewById(R.id.share_wx_platform_tv).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                //分享到微信好友
                ActivityResultHandler.share(activity, "weixin", title, url, content, picUrl);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.share_wx_circle_platform_tv).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                //分享到朋友圈
                ActivityResultHandler.share(activity, "weixin_circle", "【" + title + "】" + content, url, content, picUrl);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.share_qq_platform_tv).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                //分享到qq好友
                ActivityResultHandler.share(activity, "qq", title, url, content, picUrl);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.share_qq_zone_platform_tv).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                //分享到qq空间
                ActivityResultHandler.share(activity, "qzone", title, url, content, picUrl);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.dismiss_tv).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        // A full-width sheet pinned to the bottom edge, with 50% dimming behind it. Back and
        // outside taps both close it.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.5f;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 展示分享框
     */
    public static void showUnlockDialog(final Activity activity, final String lackUserCount, String firstUserPhone, //被邀请人手机号码
                                        String secondUserPhone, //被邀请人手机号码
                                        final String title, final String content,
                                        final String url, final String picUrl) {
        // Same share sheet as showShareDialog, plus a count of missing invitees and up to two
        // invitee phone rows. Here every platform, the circle one included, gets the plain title.
        if (activity == null || activity.isFinishing())
            return;
        final Dialog dialog = new Dialog(activity, R.style.alert_dialog);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_un_lock, null);
        //缺少多少用户解锁
        TextView lackUserCountTv = (TextView) v.findViewById(R.id.lack_user_count_tv);
        // The count is shown as given with a suffix, so "2" becomes "2人". A null count would show
        // as "null人".
        lackUserCountTv.setText(lackUserCount + "人");
        //邀请人手机号码
        ViewGroup firstInvitationLay = (ViewGroup) v.findViewById(R.id.first_invitation_ly);
        ViewGroup secondInvitationLay = (ViewGroup) v.findViewById(R.id.second_invitation_ly);

        TextView firstInvitedtv = (TextView) v.findViewById(R.id.first_invitation_user_phone_tv);
        TextView secondInvitedtv = (TextView) v.findViewById(R.id.second_invitation_user_phone_tv);

        // A null or empty phone hides its row with GONE, so the layout closes the gap. Otherwise
        // the row is shown with the number.
        if (!TextUtils.isEmpty(firstUserPhone)) {
            firstInvitationLay.setVisibility(View.VISIBLE);
            firstInvitedtv.setText(firstUserPhone);
        } else
            firstInvitationLay.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(secondUserPhone)) {
            secondInvitationLay.setVisibility(View.VISIBLE);
            secondInvitedtv.setText(secondUserPhone);
        } else
            secondInvitationLay.setVisibility(View.GONE);

        v.findViewById(R.id.share_wx_platform_tv).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                //分享到微信好友
                ActivityResultHandler.share(activity, "weixin", title, url, content, picUrl);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.share_wx_circle_platform_tv).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                //分享到朋友圈
                ActivityResultHandler.share(activity, "weixin_circle", title, url, content, picUrl);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.share_qq_platform_tv).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                //分享到qq好友
                ActivityResultHandler.share(activity, "qq", title, url, content, picUrl);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.share_qq_zone_platform_tv).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                //分享到qq空间
                ActivityResultHandler.share(activity, "qzone", title, url, content, picUrl);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.dismiss_tv).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.5f;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(true);
        // Back cancels it, but unlike showShareDialog an outside tap does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示自定义dialog
     */
    public static void showCustomDialog(Context context, @LayoutRes int layoutRes, int[] btns, View.OnClickListener listener) {
        // Same as showLayoutDialog but takes a Context, so the display comes from WINDOW_SERVICE
        // instead of an Activity. The dialog is stored in customDialog for dismissCustomDialog.
        customDialog = new Dialog(context, R.style.redpackage);
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        for (int i = 0; i < btns.length; i++) {
            view.findViewById(btns[i]).setOnClickListener(listener);
        }
        customDialog.setContentView(view);
        Window dialogWindow = customDialog.getWindow();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 70% of the display width. A 720-pixel display gives (int) 504.0 = 504.
        lp.width = (int) (display.getWidth() * 0.7); // 宽度
        lp.dimAmount = 0.5f;
        customDialog.getWindow().setAttributes(lp);
        customDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.show();
    }
    /**
     * 彩蛋活动弹框
     */
    public static void showActivityDialog(Context context, List<PopWindowEntity>entities) {
        // Builds a new carousel only when none is showing, so repeated calls while one is visible
        // do nothing. Building does not show it: the Glide listener below shows it once the first
        // image has loaded.
        if (activityDialog == null || !activityDialog.isShowing()) {
            activityDialog = new Dialog(context, R.style.dialog_base_style);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_activity, null);
            LinearLayout llClose = (LinearLayout) view.findViewById(R.id.ll_close);
            LinearLayout llPoint = (LinearLayout) view.findViewById(R.id.ll_point);
            ImageView ivPrestrain = (ImageView) view.findViewById(R.id.iv_prestrain);
            // One indicator dot per entity. The first starts selected, and every later dot gets a
            // 5dp left margin so the dots sit in a spaced row.
            for (int i = 0; i < entities.size(); i++) {
                ImageView iv_point = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    params.leftMargin = ClickUtils.dip2px(context, 5.0F);
                    iv_point.setImageResource(R.drawable.dialog_activity_point_normal);
                } else {
                    iv_point.setImageResource(R.drawable.dialog_activity_point_selected);
                }
                iv_point.setLayoutParams(params);
                llPoint.addView(iv_point);
            }
            // With one entity or none the dots are hidden with INVISIBLE, which keeps their space
            // so the layout height does not change.
            if (entities.size() <= 1) {
                llPoint.setVisibility(View.INVISIBLE);
            } else {
                llPoint.setVisibility(View.VISIBLE);
            }
            ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_pop_window);
            // Keeps up to three pages on each side alive. With a 15dp page margin and
            // ScaleInTransformer, nearby pages stay drawn during swipes.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageMargin(ClickUtils.dip2px(context, 15.0F));
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return entities.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Each page's key object is the view itself, which instantiateItem returns and
                    // destroyItem removes.
                    return view == object;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_home_item,container,false);
                    ImageView iv_picture = (ImageView) itemView.findViewById(R.id.iv_picture);
                    // Placeholder 0 is passed to ImageLoader with each page image.
                    ImageLoader.loadImage(entities.get(position).layImg, iv_picture,0);

                    itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View v) {
                            // Opens the page's layUrl only when it is non-empty, and only then
                            // closes the carousel. Tapping a page without a link does nothing.
                            if (entities!=null&&entities.size()>0&&!TextUtils.isEmpty(entities.get(position).layUrl)){
                                AppUtils.openUrl(v.getContext(), entities.get(position).layUrl);
                                activityDialog.dismiss();
                            }
                        }
                    });
                    container.addView(itemView);
                    return itemView;
                }
            });
            viewPager.setPageTransformer(true, new ScaleInTransformer());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Marks only the dot whose index equals the selected page and resets all
                    // others, so exactly one dot is highlighted when the dot count matches the
                    // pages.
                    for (int i = 0; i < llPoint.getChildCount(); i++) {
                        if (i == position) {
                            ((ImageView) llPoint.getChildAt(i)).setImageResource(R.drawable.dialog_activity_point_selected);
                        } else {
                            ((ImageView) llPoint.getChildAt(i)).setImageResource(R.drawable.dialog_activity_point_normal);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            activityDialog.setContentView(view);
            // Outside taps are ignored. Back is not disabled here, so closing is left to the close
            // button, a page with a link, or a failed first image.
            activityDialog.setCanceledOnTouchOutside(false);//点击弹窗以外位置不关闭弹窗
            // 首张图片加载成功后才显示弹窗
            Glide.with(view.getContext())
                    .load(TextUtils.isEmpty(entities.get(0).layImg) ? "" : entities.get(0).layImg)
                    .listener(new RequestListener() {

                        private boolean handleException(Exception e, String model, Target<GlideDrawable> target, boolean b) {
                            // The dismissal is posted to the current thread's looper rather than
                            // run inside Glide's callback. It only acts if the dialog is showing
                            // by then.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (activityDialog != null && activityDialog.isShowing()) {
                                        activityDialog.dismiss();
                                    }
                                }
                            });
                            // Returning false lets Glide go on with its normal failure handling
                            // for the target.
                            return false;
                        }

                        private boolean handleResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            try {
                                // A null resource or null context leaves the dialog hidden. Any
                                // exception while showing is caught and ignored, so a failed show
                                // stays silent.
                                if (resource == null) {
                                    return false;
                                }
                                if (activityDialog != null && !activityDialog.isShowing()) {
                                    if (context == null) {
                                        return false;
                                    }
                                    activityDialog.show();
                                }
                            } catch (Exception ex) {
                            }
                            // false on every path, so Glide still puts the image into ivPrestrain.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            // Glide hands over untyped arguments, so the model is cast to String;
                            // that matches the load call above, which always passes a String.
                            return handleException(e, (String) model, target, isFirstResource);
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return handleResourceReady((GlideDrawable) resource, (String) model, target, isFromMemoryCache, isFirstResource);
                        }
                    })
                    .into(ivPrestrain);
            // Full width and content height. The decor padding is zeroed so the pages reach the
            // screen edges.
            WindowManager.LayoutParams params = activityDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            activityDialog.getWindow().getDecorView().setPadding(0,0,0,0);
            activityDialog.getWindow().setAttributes(params);

            // The close row dismisses only a dialog that is showing. activityDialog keeps its
            // reference, so the next showActivityDialog call rebuilds it.
            llClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityDialog != null && activityDialog.isShowing()) {
                        activityDialog.dismiss();
                    }
                }
            });
        }
    }
    /**
     * The layout's ImageView must already hold an AnimationDrawable, or the cast throws. The
     * animation starts before the dialog is returned unshown, and back or outside taps close it.
     */
    public static Dialog createAnimDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.redpackage);
        View view = LayoutInflater.from(context).inflate(R.layout.preview_anim_dialog, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 关闭布局dialog
     */
    public static void dismissLayoutDialog() {
        // Closes only a layout dialog that is showing and clears the reference then. A dialog
        // already closed by an outside tap keeps its reference until the next showLayoutDialog.
        if (layoutDialog != null && layoutDialog.isShowing()) {
            layoutDialog.dismiss();
            layoutDialog = null;
        }
    }
}
