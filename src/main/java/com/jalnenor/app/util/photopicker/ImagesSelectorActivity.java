/*
 * onCreate reads the limits and any preselected paths from the intent, queries MediaStore once
 * into items, and makes each grid tap either open the camera or toggle a path in selected.
 * selected is the one list that the checkboxes, the confirm counter and the returned result all
 * read, and maxNumber caps it. A confirmed camera photo is appended and returned at once, and the
 * camera's target path survives activity recreation through the saved state.
 */
package com.jalnenor.app.util.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.bumptech.glide.Glide;
import com.zhiqianba.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图（可拍照）。extras：selector_max_image_number、selector_min_image_size（字节）、
 * selector_show_camera、selector_initial_selected_list；结果 selector_results 为选中图片路径。
 */
public class ImagesSelectorActivity extends AppCompatActivity {

    private static final int REQUEST_CAMERA = 11;
    /**
     * Sentinel placed first in items when the camera tile is enabled; the grid treats it as a
     * tile, not a path.
     */
    private static final String CAMERA_ITEM = "camera";
    private int maxNumber;
    /**
     * Starts as the intent's preselected list, so those paths count toward maxNumber and stay in
     * the result unless tapped off; a path not among the gallery rows cannot be tapped off.
     */
    private ArrayList<String> selected;
    private List<String> items = new ArrayList<>();
    private TextView confirmView;
    /**
     * The file the camera was asked to write; onActivityResult reads it back.
     */
    private File cameraFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_selector);
        Intent intent = getIntent();
        // Defaults: at most 9 images and no minimum size.
        maxNumber = intent.getIntExtra("selector_max_image_number", 9);
        int minSize = intent.getIntExtra("selector_min_image_size", 0);
        selected = intent.getStringArrayListExtra("selector_initial_selected_list");
        if (selected == null) {
            selected = new ArrayList<>();
        }
        if (savedInstanceState != null) {
            // Restored so that a camera result arriving after the activity was recreated still
            // finds its file.
            String cameraPath = savedInstanceState.getString("camera_file");
            if (cameraPath != null) {
                cameraFile = new File(cameraPath);
            }
        }
        if (intent.getBooleanExtra("selector_show_camera", false)) {
            items.add(CAMERA_ITEM);
        }
        items.addAll(queryImages(minSize));

        confirmView = (TextView) findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.gv_images);
        final ImageAdapter adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = items.get(position);
                if (CAMERA_ITEM.equals(item)) {
                    openCamera();
                } else if (selected.contains(item)) {
                    // item is a String, so this removes by value.
                    selected.remove(item);
                } else if (selected.size() >= maxNumber) {
                    ToastUtils.show("最多只能选择" + maxNumber + "张图片");
                } else {
                    selected.add(item);
                }
                // Redraws the checkboxes and the counter after every tap, the camera tile
                // included.
                adapter.notifyDataSetChanged();
                updateConfirm();
            }
        });
        // Shows the starting count, e.g. two preselected of nine gives "完成(2/9)".
        updateConfirm();
    }

    /**
     * 相册里不小于 minSize 字节的图片，新的在前。
     */
    private List<String> queryImages(int minSize) {
        List<String> paths = new ArrayList<>();
        // Only the DATA column is requested, so each row's path is read at index 0.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">=?",
                new String[]{String.valueOf(minSize)}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is gone, are skipped.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        return paths;
    }

    private void openCamera() {
        // Blocked when full because a captured photo is appended to selected: with 9 of 9 chosen
        // the camera never opens.
        if (selected.size() >= maxNumber) {
            ToastUtils.show("最多只能选择" + maxNumber + "张图片");
            return;
        }
        // Stored under the app's external files folder with a millisecond timestamp name; the
        // camera writes to it through EXTRA_OUTPUT.
        cameraFile = new File(getExternalFilesDir(null), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            // Reached when no app handles ACTION_IMAGE_CAPTURE, among other launch failures.
            ToastUtils.show("未找到相机应用");
        }
    }

    private void updateConfirm() {
        confirmView.setText("完成(" + selected.size() + "/" + maxNumber + ")");
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("selector_results", selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with the file actually written counts; cancelling leaves the grid as
        // it was.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            selected.add(cameraFile.getAbsolutePath());
            // Returns immediately with the photo added, without going back to the grid.
            finishWithResult();
        }
    }

    /**
     * Binds items to grid cells directly, so a cell's position is its index in items.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images_selector, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_selected);
            String item = items.get(position);
            if (CAMERA_ITEM.equals(item)) {
                imageView.setImageResource(R.drawable.icon_addpic_shaidan);
                checkBox.setVisibility(View.GONE);
            } else {
                // Glide loads the file center-cropped, tied to this activity's lifecycle.
                Glide.with(ImagesSelectorActivity.this).load(new File(item)).centerCrop().into(imageView);
                checkBox.setVisibility(View.VISIBLE);
                // Set on every bind because recycled cells keep the previous cell's check state.
                checkBox.setChecked(selected.contains(item));
            }
            return convertView;
        }
    }
}
