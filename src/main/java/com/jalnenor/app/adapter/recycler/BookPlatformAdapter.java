/*
 * Binds each platform's name and image into one row of the given layout.
 */
package com.jalnenor.app.adapter.recycler;

import android.content.Context;

import com.jalnenor.app.entity.Platform;
import com.zhiqianba.app.R;

import java.util.List;

public class BookPlatformAdapter extends BaseAdapter<Platform> {

    public BookPlatformAdapter(Context context, List<Platform> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Platform item, int position) {
        // The image is loaded through ViewHolder.loadImage, which skips the load if the id is not
        // an ImageView.
        holder.setText(R.id.platform_item_name, item.name)
                .loadImage(R.id.platform_item_image, item.image);
    }
}
