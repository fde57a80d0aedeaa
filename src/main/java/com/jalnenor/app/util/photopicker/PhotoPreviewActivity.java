/*
 * Shows image file paths from the launching intent as swipeable full-size pages with a position
 * label, and can let the user delete the page on screen. The pager adapter reads the same photos
 * list that the delete button edits. Removing an entry and calling notifyDataSetChanged therefore
 * redraws the pages from the shorter list. The back button and the system back key both go through
 * onBackPressed, which returns the remaining paths as RESULT_OK. Deleting the last photo leaves
 * the screen at once with an empty list.
 */
package com.jalnenor.app.util.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhiqianba.app.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 预览已选图片。extras：photos、current_item、show_delete；可删除当前图片，
 * 返回时结果 SELECTED_PHOTOS 为剩下的图片路径。
 */
public class PhotoPreviewActivity extends AppCompatActivity {

    /**
     * Shared by the adapter, the index label and the delete handler. It is never null after
     * onCreate, because a missing extra becomes an empty list.
     */
    private ArrayList<String> photos;
    private ViewPager viewPager;
    private TextView indexText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        photos = getIntent().getStringArrayListExtra("photos");
        if (photos == null) {
            photos = new ArrayList<>();
        }
        indexText = (TextView) findViewById(R.id.tv_index);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // A fresh pager asked for page 0 may not report a page change, so showIndex is also called
        // directly below rather than left to the listener.
        viewPager.setCurrentItem(getIntent().getIntExtra("current_item", 0));
        showIndex();

        View deleteView = findViewById(R.id.tv_delete);
        deleteView.setVisibility(getIntent().getBooleanExtra("show_delete", false) ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photos.isEmpty()) return;
                // With one photo left, this empties the list and the check below closes the
                // screen.
                photos.remove(viewPager.getCurrentItem());
                // Every page is rebuilt, because getItemPosition returns POSITION_NONE. The pager
                // clamps its current index into the new range. For example, deleting the third of
                // 3 photos at index 2 moves the pager to index 1.
                viewPager.getAdapter().notifyDataSetChanged();
                if (photos.isEmpty()) {
                    onBackPressed();
                    return;
                }
                showIndex();
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showIndex() {
        // Shows the 1-based position, so index 1 of 4 photos reads "2/4". The label is blank once
        // no photos remain.
        indexText.setText(photos.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + photos.size());
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Returns the same list object that the delete button edited, so deletions show up in the
        // caller's result.
        data.putStringArrayListExtra("SELECTED_PHOTOS", photos);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed on notifyDataSetChanged, so all pages are torn down and
            // recreated. Otherwise the deleted photo's page could stay on screen.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loads the local file at this position, with the request tied to the activity's
            // lifecycle.
            Glide.with(PhotoPreviewActivity.this).load(new File(photos.get(position))).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
