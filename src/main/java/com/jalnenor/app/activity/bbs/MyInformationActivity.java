/*
 * Shows the logged-in user's avatar, nickname and account, and lets the user replace the avatar
 * from the gallery or camera or open a separate screen to edit the nickname. A picked or captured
 * image comes back to onActivityResult as a file path. compressAndUpload compresses files of 200
 * KB or more, uploadImage posts the file, and saveAvatar sends the returned URL together with a
 * nickname. onCreate reads headIconUrl and nickname from the launch intent before initViews
 * displays them. newNickname holds what the nickname screen returned and takes precedence over
 * nickname when the avatar is saved. Both edits first check for a non-empty login token.
 */
package com.jalnenor.app.activity.bbs;

import image.compress.core.CompressListener;
import image.compress.core.ImageCompressor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.uploader.FileUploader;
import com.app.commonlibrary.uploader.UploadCallback;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.https.UrlConfig;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.DialogUtils;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.PhotoPickerDialog;
import com.jalnenor.app.util.UriUtil;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Function: 我的资料界面
 */
public class MyInformationActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView avatarView;
    /**
     * Created by showPhotoDialog on first use and reused after that; null until the avatar row is
     * tapped by a logged-in user.
     */
    private PhotoPickerDialog photoChoiceDialog;
    /**
     * Avatar URL from the launch intent's headIcon extra; replaced by the uploaded URL once
     * saveAvatar succeeds.
     */
    private String headIconUrl;
    /**
     * Nickname from the launch intent; the nickname screen never changes it and writes newNickname
     * instead.
     */
    private String nickname;
    private TextView nicknameView;
    /**
     * Null until the nickname screen returns RESULT_OK; once set it is displayed, passed back to
     * that screen as the result extra, and preferred over nickname in saveAvatar.
     */
    private String newNickname;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * there; uploadImage uses it to get off the compression worker thread.
     */
    private Handler handler = new Handler();

    /**
     * The picker is started whatever checkStoragePermission returns. The chosen item comes back to
     * onActivityResult under request code 10000. context must be an AppCompatActivity, or the cast
     * throws ClassCastException.
     */
    private void openGallery(Context context) {
        checkStoragePermission();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        ((AppCompatActivity) context).startActivityForResult(intent, 10000);
    }

    /**
     * Shows a loading dialog, then measures the file on a new thread. Below 200 KB the file is
     * uploaded as is; otherwise ImageCompressor at level 3 writes a smaller file, and that file is
     * uploaded instead. For example, 150,000 bytes gives about 146.5 and skips compression, while
     * 300,000 bytes gives about 293 and is compressed. The dialog is passed along so that
     * uploadImage's callbacks can close it.
     */
    private void compressAndUpload(Context context, final String path) {
        final Dialog dialog = DialogUtils.createLoadingDialog(context);
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                float l = (float) file.length() / 1024;
                if (l < 200) {
                    uploadImage(file, dialog);
                } else {
                    ImageCompressor.with(MyInformationActivity.this).load(new File(path)).setCompressLevel(3).setListener(new CompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadImage(file, dialog);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A compression failure only closes the dialog: there is no toast and
                            // no upload.
                            dialog.dismiss();
                        }
                    }).launch();
                }
            }
        }).start();
    }

    /**
     * Launches the camera only when camera and write-storage permissions are both granted and
     * external storage is mounted. Otherwise it requests both permissions under code 341, and
     * onRequestPermissionsResult repeats the launch once both are granted. The photo returns to
     * onActivityResult under code 10001. Any Throwable from the launch, such as when no app
     * handles the capture intent, becomes a toast.
     */
    private static void openCamera(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    activity.startActivityForResult(intent, 10001);
                } catch (Throwable t) {
                    ToastUtils.show("未找到相机应用");
                }
            } else {
                ToastUtils.show("SD卡不可用");
            }
        } else {
            // This order, storage then camera, is the order of grantResults that
            // onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    341);
        }
    }

    /**
     * Must run after onCreate reads the extras, because it displays headIconUrl and nickname. The
     * avatar is loaded only when a URL was passed; otherwise the layout's default image stays.
     * Both rows send their taps to onClick.
     */
    private void initViews() {
        setTitleText("我的资料");
        setTitleColor(getResources().getColor(R.color.white));
        setTitleBackground(R.drawable.shape_bbs_title);

        avatarView = findViewById(R.id.iv_icon);
        if (!TextUtils.isEmpty(headIconUrl)) {
            ImageLoader.display(headIconUrl, avatarView, R.drawable.itembg_defalut);
        }
        nicknameView = findViewById(R.id.tv_nickname);
        TextView accountView = findViewById(R.id.tv_account);
        accountView.setText(AppConfig.UserInfo.account);
        ViewUtils.setText(nicknameView, nickname);

        RelativeLayout iconLayout = findViewById(R.id.icon_root);
        LinearLayout nicknameLayout = findViewById(R.id.nickname_root);

        iconLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
    }

    /**
     * Uses the same drawable as the title background set in initViews, so the status bar and the
     * title bar match.
     */
    @Override
    protected void setStatusBarTint() {
        StatusBarUtils.setDrawable(this, getResources().getDrawable(R.drawable.shape_bbs_title));
    }

    /**
     * compressAndUpload calls this from its worker thread or from the compressor callback, so the
     * upload itself is posted to handler and runs on the main thread. The reply is parsed as JSON,
     * and only returnCode "200" with a data object holding url leads to saveAvatar. A too-large
     * file and every outcome of onSuccess close the loading dialog.
     */
    public void uploadImage(final File file, final Dialog dialog) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileUploader.upload(UrlConfig.communityUrl + "communityCenter/upload/image", file, "1", new UploadCallback() {
                    @Override
                    public void onFileTooLarge() {
                        ToastUtils.show("上传图片大小过大！");
                        dialog.dismiss();
                    }

                    @Override
                    public void onProgress(long l) {

                    }

                    @Override
                    public void onSuccess(byte[] bytes) {
                        try {
                            JSONObject object = new JSONObject(new String(bytes));
                            String code = object.getString("returnCode");
                            // An empty or non-200 returnCode ends the upload without any message.
                            if (TextUtils.isEmpty(code) || (!TextUtils.equals("200", code))) {
                                dialog.dismiss();
                                return;
                            }
                            // If data has no url, saveAvatar is skipped but the dialog is still
                            // closed.
                            JSONObject dataObject = object.getJSONObject("data");
                            if (dataObject != null && dataObject.has("url")) {
                                String url = dataObject.getString("url");
                                saveAvatar(url);
                            }
                            dialog.dismiss();
                        } catch (Exception e) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * The avatar is saved through the nickname-saving call, together with the current nickname
     * (the one changed on this screen, else the one from the launch intent).
     */
    public void saveAvatar(final String avatarUrl) {
        // The account id, a nickname and the new avatar URL go in one request. For example,
        // launched with nickname "A" and never edited, nickName is sent as "A".
        Map<String, String> params = new HashMap<>();
        params.put("accountId", UserManager.getInstance().getAccountId());
        params.put("nickName", TextUtils.isEmpty(newNickname) ? nickname : newNickname);
        params.put("userAvatar", avatarUrl);
        HttpApi.saveNickname(this, params,
                new ResponseCallback() {
                    // Reached through onSucceed, which casts the result object to String. A null
                    // result shows nothing and leaves headIconUrl unchanged; otherwise headIconUrl
                    // and the displayed image switch to the uploaded URL.
                    public void onAvatarSaved(Context context, String isSucess) {
                        if (isSucess != null) {
                            ToastUtils.show("上传头像成功");
                            headIconUrl = avatarUrl;
                            ImageLoader.display(avatarUrl, avatarView, R.drawable.itembg_defalut);
                        }
                    }

                    @Override
                    public void onFinished(Context context) {
                    }

                    // The message is shown as a toast, and the local preview set in
                    // onActivityResult stays on screen.
                    @Override
                    public void onError(Context context, String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onSucceed(Context context, Object o) {
                        onAvatarSaved(context, (String) o);
                    }
                });
    }

    /**
     * The picker dialog is closed before acting; a tap on any id other than the two photo options
     * only closes it.
     */
    private View.OnClickListener photoChoiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            photoChoiceDialog.dismiss();
            switch (v.getId()) {
                case R.id.tv_take_photo:
                    openCamera(MyInformationActivity.this);
                    break;

                case R.id.tv_choose_photo:
                    openGallery(MyInformationActivity.this);
                    break;
            }

        }
    };

    /**
     * Keeps a single dialog instance and does not show it again while it is visible, so repeated
     * taps do not stack dialogs.
     */
    public void showPhotoDialog() {
        if (photoChoiceDialog == null) {
            photoChoiceDialog = new PhotoPickerDialog(this,
                    photoChoiceListener);
        }
        if (!photoChoiceDialog.isShowing()) {
            photoChoiceDialog.showDialog();
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install time, or when write
     * storage is already granted. Otherwise it requests that permission under code 1 and returns
     * false.
     */
    public boolean checkStoragePermission() {//允许存储授权
        boolean sdRead = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                sdRead = false;
            }
        }
        return sdRead;
    }

    /**
     * Dispatches by the codes used when launching: 10000 for the gallery, 10001 for the camera,
     * 10002 for the nickname screen. For an image, a non-empty path starts compressAndUpload, and
     * Glide shows the local file as a preview before the upload finishes. A null intent or an
     * unresolved path does nothing. Image results are not checked against resultCode; the nickname
     * result is applied only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000://获取手机图片
                if (null != data) {
                    // compressAndUpload needs a real file path to read the file length, so the
                    // content URI is turned into one here.
                    String path = UriUtil.getPathFromUri(this, data.getData());
                    if (!TextUtils.isEmpty(path)) {
                        compressAndUpload(this, path);
                        Glide.with(this).load(path).error(R.drawable.imgbg_defalut).into(avatarView);
                    }
                }
                break;
            case 10001: // 拍照
                if (null != data) {
                    // The camera result is resolved from the whole intent, not only from getData.
                    String path = UriUtil.getPathFromIntent(this, data);
                    if (!TextUtils.isEmpty(path)) {
                        compressAndUpload(this, path);
                        Glide.with(this).load(path).error(R.drawable.imgbg_defalut).into(avatarView);
                    }
                }
                break;
            case 10002:
                if (resultCode == Activity.RESULT_OK) {
                    // The nickname screen returns its value in the Result extra; the launch
                    // nickname field is left unchanged.
                    newNickname = data.getStringExtra("Result");
                    nicknameView.setText(newNickname);
                }
                break;
        }
    }

    /**
     * Both rows need a non-empty token; without one, the login screen opens instead. The nickname
     * screen receives the launch nickname and, after an earlier edit, that edit as result. It
     * replies under 10002.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_root:
                if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    showPhotoDialog();
                } else {
                    ViewUtils.goLogin(this);
                }
                break;
            case R.id.nickname_root:
                if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    Intent intent = new Intent(this, ResetNicknameActivity.class);
                    intent.putExtra("nickname", nickname);
                    if (!TextUtils.isEmpty(newNickname)) {
                        intent.putExtra("result", newNickname);
                    }
                    startActivityForResult(intent, 10002);
                } else {
                    ViewUtils.goLogin(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The layout is set and the extras are read before initViews, which needs both. A missing
     * extra leaves headIconUrl or nickname null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_my_information);
        Intent intent = this.getIntent();
        if (intent.hasExtra("headIcon")) {
            headIconUrl = intent.getStringExtra("headIcon");
        }
        if (intent.hasExtra("nickname")) {
            nickname = intent.getStringExtra("nickname");
        }
        initViews();
    }

    /**
     * Ends the analytics page and session that onResume starts under the same page name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyInformationActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Acts only on request 341 from openCamera. If exactly two results arrive and both are
     * granted, it repeats openCamera's storage check and capture launch. A denial, or an
     * interrupted request with an empty array, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 341) {
            if (grantResults.length != 2) {
                return;
            }

            if (grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 10001);
                } catch (Throwable t) {
                    ToastUtils.show("未找到相机应用");
                }
            } else {
                ToastUtils.show("SD卡不可用");
            }
        }
    }

    /**
     * Starts the analytics page and session that onPause ends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyInformationActivity");
        MobclickAgent.onResume(this);
    }
}
