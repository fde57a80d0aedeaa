package com.jalnenor.app.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Loads a picture from a URL into an ImageView with Glide. placeholder is a drawable resource shown
 * while loading and on failure; 0 or null means none. An empty URL shows just the placeholder.
 */
public class ImageLoader {

    public static void loadImage(String url, ImageView view, Integer placeholder) {
        if (view == null) {
            return;
        }
        int placeholderId = placeholder == null ? 0 : placeholder;
        if (TextUtils.isEmpty(url)) {
            Glide.clear(view);
            view.setImageResource(placeholderId);
            return;
        }
        // No cross-fade: round image views can't draw Glide's transition drawable.
        DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(url).dontAnimate();
        if (placeholderId != 0) {
            request = request.placeholder(placeholderId).error(placeholderId);
        }
        request.into(view);
    }

    public static void load(String url, ImageView view, Integer placeholder) {
        loadImage(url, view, placeholder);
    }

    public static void display(String url, ImageView view, Integer placeholder) {
        loadImage(url, view, placeholder);
    }

    public static void displayImage(String url, ImageView view, Integer placeholder) {
        loadImage(url, view, placeholder);
    }

    public static void loadIcon(String url, ImageView view, Integer placeholder) {
        loadImage(url, view, placeholder);
    }

    public static void loadAvatar(String url, ImageView view, Integer placeholder) {
        loadImage(url, view, placeholder);
    }

    public static void loadCircleImage(String url, ImageView view, Integer placeholder) {
        loadImage(url, view, placeholder);
    }

    public static void loadListImage(String url, ImageView view, Integer placeholder) {
        loadImage(url, view, placeholder);
    }

    public static void loadWithPlaceholder(String url, ImageView view, Integer placeholder) {
        loadImage(url, view, placeholder);
    }
}
