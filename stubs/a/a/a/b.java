// Stand-in for the third-party obfuscated image compressor listener a.a.a.b (not served): onStart / onSuccess / onError.
package a.a.a;

import java.io.File;

public interface b {

    /** Compression started. */
    void a();

    /** The compressed copy. */
    void a(File file);

    /** Compression failed. */
    void a(Throwable e);
}
