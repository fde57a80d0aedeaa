// Stand-in for the third-party image compressor image.compress.core.ImageCompressor (not served): the same compressor as compress.image.core.ImageCompressor.
package image.compress.core;

import android.content.Context;

import java.io.File;

public class ImageCompressor {

    private final compress.image.core.ImageCompressor compressor;

    private ImageCompressor(Context context) {
        compressor = compress.image.core.ImageCompressor.with(context);
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        compressor.load(file);
        return this;
    }

    public ImageCompressor setCompressLevel(int level) {
        compressor.setLevel(level);
        return this;
    }

    public ImageCompressor setListener(final CompressListener listener) {
        compressor.setListener(new compress.image.core.CompressListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(File file) {
                listener.onSuccess(file);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }
        });
        return this;
    }

    public void launch() {
        compressor.launch();
    }
}
