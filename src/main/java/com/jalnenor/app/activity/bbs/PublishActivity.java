/*
 * Lets the user write a community post with a title, body text, up to six picked images and up to
 * three tagged products, then publishes it. Products and zones are fetched when the screen opens,
 * and the first four products fill the inline grid. The popup list and the inline grid are kept in
 * step through each entry's onClicked flag. Publishing uploads images one at a time, compressing
 * large ones first, and collects each returned URL in uploadedUrls in the same order as
 * imagePaths. Once every image has a URL, submitPost sends the post. Upload state lives in fields
 * shared across these callbacks, so checkAndPublish resets it before each attempt.
 */
package com.jalnenor.app.activity.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.uploader.FileUploader;
import com.app.commonlibrary.uploader.UploadCallback;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.bbs.fragment.ClassifyFragment;
import com.jalnenor.app.adapter.PhotoAdapter;
import com.jalnenor.app.adapter.ProductCheckAdapter;
import com.jalnenor.app.entity.ProductEntity;
import com.jalnenor.app.entity.PublishLabelFilter;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.https.UrlConfig;
import com.jalnenor.app.util.DialogUtils;
import com.jalnenor.app.util.EventMessages;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.photopicker.ImagesSelectorActivity;
import com.jalnenor.app.util.photopicker.PhotoPreviewActivity;
import com.jalnenor.app.views.ProductPopup;
import com.jalnenor.app.widget.ContainsEmojiEditText;
import com.jalnenor.app.widget.LoadingDialogUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

import compress.image.core.CompressListener;
import compress.image.core.ImageCompressor;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivity extends BaseActivity {

    /**
     * Local file paths of the chosen images, in display and upload order; the picker and preview
     * results replace the whole list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    private PhotoAdapter imageAdapter;
    private ContainsEmojiEditText titleEdit, contentEdit;
    private Dialog progressDialog;
    /**
     * Server URLs of uploaded images; its size is also the index of the next image to upload, so
     * it is cleared before each publish attempt.
     */
    private ArrayList<String> uploadedUrls;
    /**
     * One-based number of the image now uploading, shown in the progress dialog; it goes up by one
     * on every upload response.
     */
    private int uploadIndex = 1;
    /**
     * Zone the post goes to, read from the launching intent; when it is empty, submitPost falls
     * back to the first loaded zone.
     */
    private String prefectureId = "";
    private String fromPage;
    @BindView(R.id.noGridView_prodect)
    NoScrollGridView noGridView_prodect;
    /**
     * Zones returned by loadLabels, with only the first one marked onClicked.
     */
    private List<PublishLabelFilter> labelFilters;
    private ProductCheckAdapter productAdapter;
    private ProductPopup productPopup;
    /**
     * Full product list from the server; its onClicked flags are copied from the inline selection
     * just before the popup is shown.
     */
    private ArrayList<ProductEntity> products = new ArrayList<ProductEntity>();
    /**
     * Up to four separate copies of products shown in the inline grid; onDestroy sets it to null
     * so a late product response is dropped.
     */
    private List<ProductEntity> selectedProducts = new ArrayList<ProductEntity>();
    /**
     * How many entries in selectedProducts are checked; the grid click handler caps it at three.
     */
    private int selectedCount = 0;
    Dialog sendDialog;
    private LinearLayout moreLayout;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);

        // When an extra is missing its default stays: an empty zone id or a null fromPage.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("prefectureId"))
                    prefectureId = intent.getStringExtra("prefectureId");
                if (intent.hasExtra("fromPage"))
                    fromPage = intent.getStringExtra("fromPage");
            }
        } catch (Exception e) {
        }
        loadProducts();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The product callback checks for this null and returns, so a response that arrives after
        // the screen closes changes nothing.
        selectedProducts = null;
    }

    // 拉取商品信息列表
    private void loadProducts() {
        ResponseCallback callback = new ResponseCallback() {
            // Appends every product, then copies the first four (fewer if the list is shorter)
            // into selectedProducts as new entities, so checking a grid item does not change the
            // matching entry in products. E.g. 6 products give 4 grid entries, and 2 give 2.
            public void onProductsLoaded(Context context, List<ProductEntity> list) {
                if (selectedProducts == null)
                    return;
                products.addAll(list);
                for (int i = 0; i < list.size(); i++) {
                    if (i < 4) {
                        ProductEntity entity = new ProductEntity();
                        entity.onClicked = products.get(i).onClicked;
                        entity.productName = products.get(i).productName;
                        entity.productId = products.get(i).productId;
                        entity.icon = products.get(i).icon;
                        selectedProducts.add(entity);
                    }
                }
                productAdapter.setData(selectedProducts);
            }

            @Override
            public void onError(Context context, String msg) {
            }

            @Override
            public void onFinished(Context context) {
            }

            @Override
            public void onSucceed(Context context, Object obj) {
                // The response object is cast to a product list; onError and onFinished do
                // nothing, so a failed load leaves the grid empty.
                onProductsLoaded(context, (List<ProductEntity>) obj);
            }
        };

        HttpApi.queryProductsByZone(this, callback);
    }

    private void initViews() {
        initTitleBar();

        GridView imageGridView = (GridView) findViewById(R.id.publish_gridView);
        titleEdit = (ContainsEmojiEditText) findViewById(R.id.editText_title);
        contentEdit = (ContainsEmojiEditText) findViewById(R.id.editText_content);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);

        // Focus starts on the body field, which the keyboard toggled after the zone request
        // finishes will type into.
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();

        imageAdapter = new PhotoAdapter();
        uploadedUrls = new ArrayList<>();
        imageAdapter.setListener(createImageCallback());
        imageAdapter.setData(imagePaths);
        imageGridView.setAdapter(imageAdapter);

        // The dialog text starts at image 1; later progress updates pass uploadIndex to
        // DialogUtils.updateUploadProgress.
        progressDialog = DialogUtils.createUploadDialog(this, "正在发表第" + uploadIndex + "张图片", 0);
        // Binding has to run before noGridView_prodect is used just below, because the field stays
        // null until ButterKnife fills it.
        ButterKnife.bind(this);
        productAdapter = new ProductCheckAdapter();
        noGridView_prodect.setAdapter(productAdapter);

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Before the popup opens, each product's onClicked is set true only if some
                // checked grid entry has the same productId. E.g. with grid entry A checked and B
                // unchecked, product A becomes true, B false, and every other product false.
                for (int i = 0; i < products.size(); i++) {
                    int flag = 0;
                    for (int j = 0; j < selectedProducts.size(); j++) {
                        if (products.get(i).productId.equals(selectedProducts.get(j).productId))
                            if (selectedProducts.get(j).onClicked) {
                                flag += 1;
                            }
                    }
                    if (flag == 0) {
                        products.get(i).onClicked = false;
                    } else {
                        products.get(i).onClicked = true;
                    }
                }
                // The synced list and the current checked count are handed to the popup.
                productPopup.show(v, products, selectedCount);
            }
        });

        noGridView_prodect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click toggles the entry, and checking a fourth one is refused with a toast and
                // no change. E.g. with 3 checked, clicking an unchecked item leaves selectedCount
                // at 3, while clicking a checked one drops it to 2.
                if (selectedProducts.get(position).onClicked) {
                    selectedProducts.get(position).onClicked = false;
                    selectedCount--;
                } else {
                    if (selectedCount >= 3) {
                        ToastUtils.show(getResources().getString(R.string.text_max_chose_3));
                        return;
                    }
                    selectedProducts.get(position).onClicked = true;
                    selectedCount++;
                }
                productAdapter.notifyDataSetChanged();
            }
        });

        // Created after the listeners are set; they only use it when clicked.
        productPopup = new ProductPopup(this);

        loadLabels();
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state rather than forcing it open.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initTitleBar() {
        setTitleText("发帖");
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleBackground(R.drawable.shape_bbs_title);

        final TextView tv = (TextView) findViewById(R.id.right_tv);
        tv.setText(R.string.bbs_fatie_send);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick reports as too quick are ignored, so a double
                // tap does not start two publishes.
                if (!ClickUtils.isFastClick())
                    checkAndPublish();
            }
        });
        findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private PhotoAdapter.PhotoActionListener createImageCallback() {
        return new PhotoAdapter.PhotoActionListener() {
            @Override
            public void onAddPhoto() {
                // Request code 1 sends the picker result to onActivityResult, which replaces
                // imagePaths with the returned list.
                Intent intent = new Intent(PublishActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 6);
                // min size of image which will be shown;
                intent.putExtra("selector_min_image_size", 100*1000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the init value
                intent.putStringArrayListExtra("selector_initial_selected_list", imagePaths);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onPhotoClick(int pos) {
                // Request code 2 opens the preview with deletion enabled, and its returned list
                // replaces imagePaths.
                Intent intent = new Intent(PublishActivity.this, PhotoPreviewActivity.class);
                intent.putExtra("current_item", pos);
                intent.putExtra("photos", imagePaths);
                intent.putExtra("show_delete", true);
                startActivityForResult(intent, 2);
            }

            @Override
            public void onDeleteClick(int pos) {
                // pos indexes imagePaths directly, matching the order the adapter was given.
                imagePaths.remove(pos);
                imageAdapter.setData(imagePaths);
            }
        };
    }

    private void checkAndPublish() {
        // Whitespace-only text counts as empty here, though submitPost later sends the untrimmed
        // body.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtils.show("请输入内容");
            return;
        }

        // A tracking event is reported for each attempt that passes the body check, whether or not
        // publishing later succeeds.
        TrackerEntity tracker = TrackerUtils.createTracker(this, "xulu://shequ.guanjia.com");
        tracker.areaId = "3";
        tracker.index = "1";
        TrackerUtils.report(this, tracker);

        // Resetting both counters lets a retry after a failed upload start again from the first
        // image.
        uploadedUrls.clear();
        uploadIndex = 1;
        // With no images the post is sent at once; otherwise the uploads chain through uploadImage
        // until every image has a URL.
        if (imagePaths.size() == 0) {
            submitPost();
        } else {
            progressDialog.show();
            uploadNextImage();
        }
    }

    private void uploadNextImage() {
        new Thread(new Runnable() {
            public void run() {
                // uploadedUrls.size() is the index of the next image to send; e.g. after two URLs,
                // imagePaths[2] is loaded.
                File imgFile = new File(imagePaths.get(uploadedUrls.size()));
                // Size in KB; e.g. a 150 000-byte file is about 146.5 KB and is uploaded without
                // compression.
                float imageSize = imgFile.length() / 1024.0f;
                // images of 200 KB or more are compressed before upload
                if (imageSize < 200) {
                    uploadImage(imgFile);
                } else {
                    // Level-3 compression runs on files of 200 KB or more and passes its output to
                    // uploadImage; a compression error only dismisses the progress dialog.
                    ImageCompressor.with(PublishActivity.this)
                            .load(new File(imagePaths.get(uploadedUrls.size()))).setLevel(3)
                            .setListener(new CompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File compressedFile) {
                                    uploadImage(compressedFile);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    progressDialog.dismiss();
                                }
                            }).launch();
                }

            }

        }).start();
    }

    private void uploadImage(final File file) {
        // The upload call is posted to the handler created with the activity, so it starts on the
        // main thread even when reached from the worker thread or the compressor callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileUploader.upload(UrlConfig.communityUrl + "communityCenter/upload/image",
                        file, "2", new UploadCallback() {
                            @Override
                            public void onFailure() {
                                // A failed upload closes the dialog and ends the chain; the next
                                // send tap restarts from the first image.
                                ToastUtils.show("上传图片大小过大！");
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onProgress(long progress) {
                                // Progress is shown against uploadIndex, the number of the current
                                // image.
                                DialogUtils.updateUploadProgress((int) progress, uploadIndex);
                            }

                            @Override
                            public void onSuccess(byte[] response) {
                                try {
                                    // Counts every response. A response without a 200 returnCode
                                    // or a url adds no URL.
                                    uploadIndex++;
                                    JSONObject jObject = new JSONObject(new String(response));
                                    String returnCode = jObject.getString("returnCode");
                                    if (!TextUtils.isEmpty(returnCode) && TextUtils.equals("200", returnCode)) {
                                        JSONObject data = jObject.getJSONObject("data");
                                        if (data != null && data.has("url")) {
                                            String url = data.getString("url");
                                            uploadedUrls.add(url);
                                        }
                                    }

                                    // URLs are added in imagePaths order, so equal sizes mean
                                    // every image has one. A response that added no URL stops
                                    // the chain.
                                    if (uploadedUrls.size() == imagePaths.size()) {
                                        submitPost();
                                    } else if (uploadedUrls.size() == uploadIndex - 1) {
                                        // E.g. with three images: after the first success
                                        // uploadIndex is 2 and one URL exists, and 1 == 2 - 1, so
                                        // the second image starts; after the third, three URLs
                                        // match three paths and the post is sent.
                                        uploadNextImage();
                                    } else {
                                        ToastUtils.show("图片上传失败");
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    // A body that is not JSON or that lacks returnCode or data
                                    // ends up here and ends the chain.
                                    ToastUtils.show("图片上传失败");
                                    progressDialog.dismiss();
                                }
                            }
                        });
            }
        });

    }

    private void submitPost() {
        LoadingDialogUtil.showLoading(this, "正在发送...");
        ResponseCallback callback = new ResponseCallback() {
            // With returnCode "200" the screen posts a sendPost event, closes and, when opened
            // from ClassifyFragment, sets that fragment's static flag; any other code only closes
            // the dialogs.
            public void onPostResponse(Context context, JSONObject jObject) {
                if (sendDialog != null) {
                    sendDialog.dismiss();
                    sendDialog = null;
                }
                LoadingDialogUtil.dismissLoading();
                if (jObject == null || !jObject.has("returnCode"))
                    return;

                try {
                    String returnCode = jObject.getString("returnCode");
                    if (!TextUtils.isEmpty(returnCode) && TextUtils.equals("200", returnCode)) {
                        EventBus.getDefault().post(new EventMessages.MessageEvent("sendPost"));
                        ToastUtils.show("发布成功！");
                        //打开刷新
                        finish();
                        if (!TextUtils.isEmpty(fromPage)
                                && TextUtils.equals("ClassifyFragment", fromPage)) {
                            ClassifyFragment.sDebugFlag = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Context context, String msg) {
                ToastUtils.show(msg);
                LoadingDialogUtil.dismissLoading();
            }

            @Override
            public void onFinished(Context context) {
                // Also closes the upload progress dialog, which stays open through the post
                // request when images were uploaded.
                progressDialog.dismiss();
                LoadingDialogUtil.dismissLoading();
                if (sendDialog != null) {
                    sendDialog.dismiss();
                    sendDialog = null;
                }
            }

            @Override
            public void onSucceed(Context context, Object obj) {
                onPostResponse(context, (JSONObject) obj);
            }
        };

        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("内容不能为空");
            return;
        }
        // Each line becomes a paragraph; e.g. "a\nb" is sent as "<p>a</p><p>b</p>", and a blank
        // line gives an empty "<p></p>".
        content = "<p>" + content.replace("\n", "</p><p>") + "</p>";

        String prefecture = this.prefectureId;
        // If no zone id was passed and zones have not loaded, the empty string is sent as the
        // zone.
        if (TextUtils.isEmpty(prefecture) && labelFilters != null && labelFilters.size() > 0) {
            prefecture = labelFilters.get(0).zoneId;
        }
        String imageUrls = "";
        // URLs are joined with commas in upload order, e.g. "u1,u2"; with no images the field is
        // empty.
        if (uploadedUrls != null && uploadedUrls.size() > 0) {
            for (int i = 0; i < uploadedUrls.size(); i++) {
                imageUrls += uploadedUrls.get(i);
                if (i != uploadedUrls.size() - 1) {
                    imageUrls += ",";
                }
            }
        }
        String product = "";
        // Only checked grid entries count, and the trailing comma is cut; e.g. ids 7 and 9 give
        // "7,9".
        for (int i = 0; i < selectedProducts.size(); i++) {
            if (selectedProducts.get(i).onClicked) {
                product += selectedProducts.get(i).productId + ",";
            }
        }
        if (product.length() > 0)
            product = product.substring(0, product.length() - 1);

        HttpApi.submitArticlePost(this, UserManager.getInstance().getAccountId(), title,
                content, imageUrls, prefecture, product, callback);
    }

    private void loadLabels() {
        // The zone query is sent with the current time, formatted by ClickUtils.
        HttpApi.queryCommunityZones(this, ClickUtils.formatTimestamp(System.currentTimeMillis()),
                new ResponseCallback() {
                    public void onLabelsLoaded(Context context, List<PublishLabelFilter> labels) {
                        // A null or empty response leaves labelFilters unchanged, so submitPost
                        // then depends on the zone id from the intent.
                        if (labels != null && labels.size() > 0) {
                            for (int i = 0; i < labels.size(); i++) {
                                if (i == 0) {
                                    labels.get(i).onClicked = true;
                                } else {
                                    labels.get(i).onClicked = false;
                                }
                            }
                            labelFilters = labels;
                        }
                    }

                    @Override
                    public void onError(Context context, String msg) {
                    }

                    @Override
                    public void onFinished(Context context) {
                        // The keyboard is toggled when the zone request reports finished, by which
                        // time the layout and focus are set.
                        showKeyboard();
                    }

                    @Override
                    public void onSucceed(Context context, Object obj) {
                        onLabelsLoaded(context, (List<PublishLabelFilter>) obj);
                    }
                });
    }

    /**
     * 修改StatusBar颜色
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtils.setDrawable(this, getResources().getDrawable(R.drawable.shape_bbs_title));
    }

    /**
     * Rebuilds the grid from the flags in products: every checked product first, counted into
     * selectedCount, then unchecked ones in list order until the grid holds four entries. E.g. six
     * products with #2 and #5 checked give #2, #5, #0, #1. The size check runs after each product
     * in the second loop.
     */
    public void refreshSelectedProducts() {
        selectedProducts.clear();
        selectedCount = 0;
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).onClicked) {
                ProductEntity entity = new ProductEntity();
                entity.onClicked = products.get(i).onClicked;
                entity.productName = products.get(i).productName;
                entity.productId = products.get(i).productId;
                entity.icon = products.get(i).icon;
                selectedProducts.add(entity);
                selectedCount++;
            }
        }
        for (int k = 0; k < products.size(); k++) {
            if (!products.get(k).onClicked) {
                ProductEntity entity = new ProductEntity();
                entity.onClicked = products.get(k).onClicked;
                entity.productName = products.get(k).productName;
                entity.productId = products.get(k).productId;
                entity.icon = products.get(k).icon;
                selectedProducts.add(entity);
            }
            if (selectedProducts.size() >= 4)
                break;
        }
        productAdapter.setData(selectedProducts);
        productAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the picker and code 2 the preview; cancelled or other results leave imagePaths
        // as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // The old list is cleared before the returned list takes its place; if data is null,
            // the field keeps the now-empty list.
            imagePaths.clear();
            if (data != null)
                imagePaths = data.getStringArrayListExtra("selector_results");
            assert imagePaths != null;
            imageAdapter.setData(imagePaths);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            imagePaths.clear();
            if (data != null)
                imagePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            assert imagePaths != null;
            imageAdapter.setData(imagePaths);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ending the page and pausing here pair with the start and resume calls in onResume for
        // page analytics.
        MobclickAgent.onPageEnd("PublishActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PublishActivity");
        MobclickAgent.onResume(this);
    }
}
