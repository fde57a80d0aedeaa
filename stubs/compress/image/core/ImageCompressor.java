// Stand-in for the third-party image compressor compress.image.core.ImageCompressor (not served): writes a smaller JPEG copy of a picture.
package compress.image.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * launch() shrinks the picture on a background thread so that its longer side is at most 1920,
 * 1600 or 1280 px (level 1, 2, 3 and above) and saves it as JPEG of quality 85, 75 or 60 in the
 * cache folder. The listener is called on the main thread.
 */
public class ImageCompressor {

    private static final int[] MAX_SIDES = {1920, 1600, 1280};
    private static final int[] QUALITIES = {85, 75, 60};

    private final Context context;
    private File file;
    private int level = 1;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        this.file = file;
        return this;
    }

    public ImageCompressor setLevel(int level) {
        this.level = level;
        return this;
    }

    public ImageCompressor setListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                File result = null;
                Throwable error = null;
                try {
                    result = compress();
                } catch (IOException e) {
                    error = e;
                }
                final File compressed = result;
                final Throwable failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (compressed != null) {
                            listener.onSuccess(compressed);
                        } else {
                            listener.onError(failure);
                        }
                    }
                });
            }
        }, "ImageCompressor").start();
    }

    private File compress() throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("no picture: " + file);
        }
        int index = Math.max(0, Math.min(level, MAX_SIDES.length) - 1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longer / options.inSampleSize > MAX_SIDES[index]) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + file);
        }
        File out = new File(context.getCacheDir(), "compressed_" + System.nanoTime() + ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITIES[index], stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
