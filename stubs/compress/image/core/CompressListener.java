// Stand-in for the third-party image compressor listener compress.image.core.CompressListener (not served).
package compress.image.core;

import java.io.File;

public interface CompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
