// Stand-in for the third-party share SDK image com.umeng.socialize.media.UMImage (Umeng share, not served).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** The picture that goes with a share. */
public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }
}
