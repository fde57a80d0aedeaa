/*
 * Shows the intent's image URLs in a full-screen pager that opens at the given position and keeps
 * an "n/total" counter in step with the page. When the intent carries a positive thumbnail width
 * and height, the pager starts drawn over the thumbnail's screen rectangle and grows to its own
 * size and place over 300 ms. Each page is an ImageView loaded through Glide that closes the
 * screen when tapped.
 */
package com.jalnenor.app.activity.bbs;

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

import java.util.ArrayList;

/**
 * 全屏看图：extras image_urls、position，以及缩略图在屏幕上的位置和大小（locationX、locationY、
 * width、height），打开时从缩略图处放大；左右滑动切换，点击图片关闭。
 */
public class FullScreenDisplayActivity extends AppCompatActivity {

    private ArrayList<String> imageUrls;
    private TextView indexText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_display);
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        // A missing extra becomes an empty list, so the counter and adapter see size 0 rather than
        // null.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);

        indexText = (TextView) findViewById(R.id.tv_index);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(position);
        // The counter is set directly for the opening page; position 2 of 5 images shows "3/5".
        showIndex(position);
        startEnterAnimation(viewPager);
    }

    private void showIndex(int position) {
        // One-based page number over the count; with no images it reads "1/0".
        indexText.setText((position + 1) + "/" + imageUrls.size());
    }

    /**
     * 从缩略图的位置和大小放大到全屏。
     */
    private void startEnterAnimation(final View view) {
        final int width = getIntent().getIntExtra("width", 0);
        final int height = getIntent().getIntExtra("height", 0);
        // Without a positive thumbnail size there is no rectangle to grow from, so the pager just
        // appears.
        if (width <= 0 || height <= 0) return;
        final int locationX = getIntent().getIntExtra("locationX", 0);
        final int locationY = getIntent().getIntExtra("locationY", 0);
        // Posted so it runs after layout, when the pager's size and screen position are known; a
        // pager still without size skips the animation.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getWidth() == 0 || view.getHeight() == 0) return;
                int[] own = new int[2];
                view.getLocationOnScreen(own);
                // A top-left pivot lets scale and translation together put the view's corner on
                // the thumbnail's corner.
                view.setPivotX(0);
                view.setPivotY(0);
                // Thumbnail size over pager size: a 270 px wide thumbnail on a 1080 px pager
                // starts at 0.25.
                view.setScaleX((float) width / view.getWidth());
                view.setScaleY((float) height / view.getHeight());
                // Thumbnail position minus the pager's own, so the shrunken view sits where the
                // thumbnail was.
                view.setTranslationX(locationX - own[0]);
                view.setTranslationY(locationY - own[1]);
                // All four properties return to rest together, so the view grows back to full size
                // in place.
                view.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(300).start();
            }
        });
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key instantiateItem returns is the page view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The same drawable shows while loading and when loading fails.
            Glide.with(FullScreenDisplayActivity.this).load(imageUrls.get(position))
                    .placeholder(R.drawable.imgbg_defalut).error(R.drawable.imgbg_defalut).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Full size in both directions lets FIT_CENTER fit the image to the whole page.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
