// Stand-in for the third-party obfuscated image compressor a.a.a.a (not served): the same compressor as compress.image.core.ImageCompressor.
package a.a.a;

import android.content.Context;

import java.io.File;

import compress.image.core.CompressListener;
import compress.image.core.ImageCompressor;

/** a(context).a(file).a(level).a(listener).a() loads, sets the level and listener, and launches. */
public class a {

    private final ImageCompressor compressor;

    private a(Context context) {
        compressor = ImageCompressor.with(context);
    }

    public static a a(Context context) {
        return new a(context);
    }

    public a a(File file) {
        compressor.load(file);
        return this;
    }

    public a a(int level) {
        compressor.setLevel(level);
        return this;
    }

    public a a(final b listener) {
        compressor.setListener(new CompressListener() {
            @Override
            public void onStart() {
                listener.a();
            }

            @Override
            public void onSuccess(File file) {
                listener.a(file);
            }

            @Override
            public void onError(Throwable e) {
                listener.a(e);
            }
        });
        return this;
    }

    public void a() {
        compressor.launch();
    }
}
