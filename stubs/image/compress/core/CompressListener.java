// Stand-in for the third-party image compressor listener image.compress.core.CompressListener (not served).
package image.compress.core;

import java.io.File;

public interface CompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
