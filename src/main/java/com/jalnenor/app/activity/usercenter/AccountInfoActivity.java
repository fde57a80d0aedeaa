/*
 * Lets a signed-in user view and change the avatar and nickname passed in by the launching intent.
 * The avatar tap opens a picker dialog leading to the camera (request 10001) or the gallery
 * (request 10000). onActivityResult turns the result into a file path, previews it and calls
 * uploadAvatarFile. Files of 200 KB or more are compressed on a worker thread, and uploadImage
 * then posts the upload to the main-thread Handler. The returned image URL is saved with the
 * current nickname by updateUserInfo. Nickname edits go to ResetNicknameActivity (request 10002)
 * and come back in its "Result" extra.
 */
package com.jalnenor.app.activity.usercenter;

import compress.image.core.CompressListener;
import compress.image.core.ImageCompressor;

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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.uploader.FileUploader;
import com.app.commonlibrary.uploader.UploadCallback;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.jalnenor.app.activity.bbs.ResetNicknameActivity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.https.UrlConfig;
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
 * 账号信息
 */

public class AccountInfoActivity extends BaseActivity {
    /**
     * Filled from the "headIcon" and "nickname" extras and left null when an extra is absent. The
     * nickname, as last renamed here, is sent back with every avatar update.
     */
    private String avatarUrl;
    /**
     * Shown in mTextNikeName and sent as the "nickname" extra when the rename screen opens.
     */
    private String nickname;
    /**
     * Created lazily by showPhotoDialog and reused, so every avatar tap shows the same dialog
     * instance.
     */
    private PhotoPickerDialog photoDialog;

    @BindView(R.id.circleImageView)
    CircleImageView mCircleImageView;
    @BindView(R.id.text_nikename)
    TextView mTextNikeName;
    @BindView(R.id.image_right)
    ImageView mImaRight;
    @BindView(R.id.rel_avatar)
    RelativeLayout rel_avatar;

    /**
     * Created with the activity on the main thread, so runnables posted to it from the upload
     * worker run on the main thread.
     */
    private Handler handler = new Handler();
    private void openGallery(Context context) {

        checkStoragePermission();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image MIME type is accepted; the result arrives in onActivityResult under request
        // code 10000.
        intent.setType("image/*");
        ((AppCompatActivity) context).startActivityForResult(intent, 10000);
    }

    private void uploadAvatarFile(Context context, final String filePath) {
        // Shown on the calling thread and dismissed by whichever upload or compression callback
        // ends the attempt.
        final Dialog dialog = DialogUtils.createLoadingDialog(context);
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // File.length returns 0 for a missing file, so a bad path takes the direct-upload
                // branch. Sizes are compared in KB as a float: 153600 bytes gives 150 and is
                // uploaded as is, while 204800 bytes gives exactly 200 and is compressed.
                File file = new File(filePath);
                // 小于 200KB 直接上传，否则先压缩
                if (file.length() / 1024f < 200) {
                    uploadImage(file, dialog);
                } else {
                    // Compression runs at level 3, and the compressed file from the listener is
                    // what gets uploaded.
                    ImageCompressor.with(AccountInfoActivity.this)
                            .load(new File(filePath))
                            .setLevel(3)
                            .setListener(new CompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File compressFile) {
                                    uploadImage(compressFile, dialog);
                                }

                                @Override
                                public void onError(Throwable error) {
                                    // On compression failure only the dialog is closed; no message
                                    // is shown.
                                    dialog.dismiss();
                                }
                            }).launch();

                }
            }
        }).start();
    }

    private View.OnClickListener photoChoiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker closes before any action, including taps on other views.
            photoDialog.dismiss();
            switch (v.getId()) {
                case R.id.tv_take_photo:
                    openCamera(AccountInfoActivity.this);
                    break;
                case R.id.tv_choose_photo:
                    openGallery(AccountInfoActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    private static void openCamera(Activity activity) {
        // If either the camera or the storage permission is missing, both are requested together
        // under code 341 and nothing is launched in this call.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    341);
        } else if(Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // Throwable is caught so that a device with no camera app gets a toast instead of a
            // crash.
            try {
                activity.startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 10001);
            } catch (Throwable throwable) {
                ToastUtils.show("未找到相机应用");
            }
        } else {
            ToastUtils.show("SD卡不可用");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountinfo);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // An absent extra leaves its field null; showUserInfo then skips the image load and sets
        // null text on the nickname view.
        if (intent.hasExtra("headIcon"))
            avatarUrl = intent.getStringExtra("headIcon");
        if (intent.hasExtra("nickname")){
            nickname = intent.getStringExtra("nickname");
        }
        showUserInfo();
    }

    private void showUserInfo(){
        setHeaderTitle(getResources().getString(R.string.text_accountinfo));
        setHeaderTitleColor(getResources().getColor(R.color.white));
        setHeaderBackground(R.drawable.shape_gradient_rect_06a7ef_365bf9);

        // An empty URL keeps the layout's own image.
        if (!TextUtils.isEmpty(avatarUrl)){
            ImageLoader.loadImage(avatarUrl,mCircleImageView,R.drawable.itembg_defalut);
        }
        mTextNikeName.setText(nickname);
    }

    @OnClick( {R.id.rel_nikename,
            R.id.image_right ,
            R.id.text_nikename ,
            R.id.rel_avatar
            })
    public void onAccountInfoOnClick(View view) {
        // Rapid repeated taps are dropped before any branch runs.
        if (ClickUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.rel_avatar:
            case R.id.image_right:
                // Both actions need a non-empty token; without one the login screen opens instead.
                if (!TextUtils.isEmpty(UserManager.getInstance().getToken())){
                    showPhotoDialog();
                }else{
                    ViewUtils.startLoginActivity(this);
                }

                break;
            case R.id.text_nikename:
            case R.id.rel_nikename:
                if (!TextUtils.isEmpty(UserManager.getInstance().getToken())){
                    Intent intent = new Intent(AccountInfoActivity.this, ResetNicknameActivity.class);
                    // The original name goes as "nickname", and the last rename made from this
                    // screen, if any, also goes as "result".
                    intent.putExtra("nickname",nickname);
                    if (!TextUtils.isEmpty(newNickname)){
                        intent.putExtra("result",newNickname);
                    }
                    startActivityForResult(intent,10002);
                }else{
                    ViewUtils.startLoginActivity(this);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000:
                // A null intent, as a cancelled pick usually returns, is skipped; the resolved
                // path must be non-empty before uploading.
                if (data != null) {
                    String pathFile = UriUtil.getPath(this, data.getData());
                    if (!TextUtils.isEmpty(pathFile)) {
                        // The upload starts first and the local file is shown at once as a
                        // preview; the server URL replaces it only after updateUserInfo succeeds.
                        uploadAvatarFile(this, pathFile);
                        Glide.with(this).load(pathFile)
                                .error(R.drawable.imgbg_defalut)
                                .into(mCircleImageView);
                    }
                }
                break;
            case 10001:
                //获取拍照图片路径
                if (data != null) {
                    // The camera result is resolved from the returned intent, not from a preset
                    // output file.
                    String pathFile = UriUtil.getPhotoPath(this, data);
                    if (!TextUtils.isEmpty(pathFile)) {
                        uploadAvatarFile(this, pathFile);
                        Glide.with(this).load(pathFile)
                                .error(R.drawable.imgbg_defalut)
                                .into(mCircleImageView);
                    }
                }
                break;
            case 10002:
                if (resultCode == RESULT_OK) {
                    // The new name is read from the "Result" extra and becomes both nickname and
                    // newNickname, so the next avatar save sends it.
                    newNickname = data.getStringExtra("Result");
                    nickname = newNickname;
                    mTextNikeName.setText(newNickname);
                }
                break;
            default:
                break;
        }
    }

    public void uploadImage(final File compressFile, final Dialog dialog) {
        // Whether this is called from the worker thread or from the compressor's listener, the
        // upload is started on the main thread through the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileUploader.upload(UrlConfig.communityUrl + "communityCenter/upload/image", compressFile, "1", new UploadCallback() {
                    @Override
                    public void onOverSize() {
                        dialog.dismiss();
                        ToastUtils.show("上传图片大小过大！");
                    }

                    @Override
                    public void onProgress(long progress) {

                    }

                    @Override
                    public void onFailure() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(byte[] responseBody) {
                        // Every outcome closes the dialog that uploadAvatarFile showed.
                        dialog.dismiss();
                        try {
                            // A missing "returnCode" or "data" throws and ends in the failure
                            // toast; only code "200" with a "url" in data goes on to the profile
                            // update.
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            String code = jsonObject.getString("returnCode");
                            if (!TextUtils.isEmpty(code) && TextUtils.equals("200", code)) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                if (dataObject != null && dataObject.has("url")) {
                                    String url = dataObject.getString("url");
                                    updateUserInfo(url);
                                }
                            }

                        } catch (Exception e) {
                            ToastUtils.show("上传头像失败");
                        }
                    }

                });
            }
        });
    }

    /**
     * Holds the last name returned by the rename screen; it is null until a rename succeeds.
     */
    private String newNickname;

    public void updateUserInfo(final String url) {
        // The whole profile is sent: the current nickname plus the new avatar URL, keyed by the
        // account id from UserManager.
        Map<String, String> params = new HashMap();
        params.put("accountId", UserManager.getInstance().getAccountId());
        params.put("nickName", nickname);
        params.put("userAvatar", url);

        HttpApi.saveNickname(this, params, new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object data) {
                onUpdateSucceed(context, (String) data);
            }

            // Only non-null data counts as success; then avatarUrl is updated and the server image
            // is loaded over the local preview.
            protected void onUpdateSucceed(Context context, String data) {
                if (data != null) {
                    ToastUtils.show("上传头像成功");
                    avatarUrl = url;
                    ImageLoader.loadImage(url, mCircleImageView, R.drawable.itembg_defalut);
                }
            }

            @Override
            public void onError(Context context, String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onFinished(Context context) {

            }
        });
    }

    public void showPhotoDialog() {
        // The single instance is reused, and showDialog is skipped while the dialog is already
        // visible so it never stacks.
        if (photoDialog == null) {
            photoDialog = new PhotoPickerDialog(this, photoChoiceListener);
        }
        if (!photoDialog.isShowing()) {
            photoDialog.showDialog();
        }
    }

    public boolean checkStoragePermission() {

        boolean hasPermission = true;
        // Runtime permission checks exist only from API 23; below that this returns true.
        // Otherwise a request under code 1 starts and false is returned at once, before the user
        // answers.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            hasPermission = false;
        }
        return hasPermission;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setDrawable(this, getResources().getDrawable(R.drawable.shape_gradient_rect_06a7ef_365bf9));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics use a fixed page name and are paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("AccountInfoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountInfoActivity");
        MobclickAgent.onPause(this);
    }
}
