/*
 * Shows a grid of local photo files. When fewer than six are present it adds a trailing add-photo
 * cell, marked by the "empty" entry. Each cell reports taps to the PhotoActionListener. The add
 * cell calls onAddPhoto, a photo calls onPhotoClick and its delete badge calls onDeleteClick, each
 * with the cell's position. setData replaces the whole list at once.
 */
package com.jalnenor.app.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhiqianba.app.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    private ArrayList<String> photos = new ArrayList<>();
    private PhotoActionListener listener;

    public String getPhoto(int position) {
        return photos.get(position);
    }

    public void setListener(PhotoActionListener listener) {
        // Null is ignored, so once a listener is set it stays until another replaces it.
        if (listener != null) {
            this.listener = listener;
        }
    }
    /**
     * A null list changes nothing. With 3 paths the adapter shows 4 cells, the last being the add
     * slot; with 6 or more it shows exactly those paths and no add slot.
     */
    public void setData(ArrayList<String> other) {
        if (other != null) {
            photos.clear();
            photos.addAll(other);
            // Trailing "empty" entry is the add-photo slot
            if (other.size() < 6) {
                photos.add("empty");
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Includes the add slot when it is present.
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view and holder are made on every call and convertView is ignored, so listeners
        // and the stored position always match this cell.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_new, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        bindClickListeners(holder);
        holder.bind(getPhoto(position), position);
        return view;
    }

    private void bindClickListeners(final PhotoViewHolder holder) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_photo:
                        // holder.position is read at click time, and the "empty" entry selects the
                        // add action.
                        if (getPhoto(holder.position).equals("empty")) {
                            if (PhotoAdapter.this.listener != null) {
                                PhotoAdapter.this.listener.onAddPhoto();
                            }
                        } else {
                            if (PhotoAdapter.this.listener != null) {
                                PhotoAdapter.this.listener.onPhotoClick(holder.position);
                            }
                        }
                        break;
                    case R.id.v_delete:
                        // The badge is only visible on real photo cells, because bind hides it on
                        // the add slot.
                        PhotoAdapter.this.listener.onDeleteClick(holder.position);
                        break;
                }
            }
        };
        holder.photoView.setOnClickListener(listener);
        holder.deleteView.setOnClickListener(listener);
    }

    public interface PhotoActionListener {
        void onPhotoClick(int position);

        void onDeleteClick(int position);

        void onAddPhoto();
    }

    static class PhotoViewHolder {
        ImageView photoView;
        ImageView deleteView;
        int position;

        public PhotoViewHolder(View view) {
            photoView = (ImageView) view.findViewById(R.id.iv_photo);
            deleteView = (ImageView) view.findViewById(R.id.v_delete);
        }

        public void bind(String path, int position) {
            this.position = position;
            // The "empty" entry gets the add icon stretched with FIT_XY and no delete badge.
            if (path.equals("empty")) {
                photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                photoView.setBackgroundResource(R.drawable.photo_no_bg);
                photoView.setImageResource(R.drawable.icon_addpic_shaidan);
                deleteView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoView.setBackgroundResource(R.drawable.photo_bg);
                // Paths are read as local file paths. Glide loads each one centre-cropped, first
                // as a thumbnail at 10% resolution, with a loading placeholder meanwhile.
                Uri uri = Uri.fromFile(new File(path));
                Glide.with(photoView.getContext()).load(uri).centerCrop().thumbnail(0.1f).placeholder(R.drawable.ic_loading).into(photoView);
            }
        }
    }
}
