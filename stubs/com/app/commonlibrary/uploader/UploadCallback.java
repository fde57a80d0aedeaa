// Stand-in for the maker's library class com.app.commonlibrary.uploader.UploadCallback (not served): what FileUploader reports, on the main thread.
package com.app.commonlibrary.uploader;

/** Each caller overrides the callbacks it needs. */
public abstract class UploadCallback {

    /** The file is larger than FileUploader takes; onOverSize and onFailure are called too. */
    public void onFileTooLarge() {
    }

    public void onOverSize() {
    }

    /** The file was not uploaded (too large, unreadable, network error or an HTTP error status). */
    public void onFailure() {
    }

    /** Percent of the file sent, 0..100. */
    public void onProgress(long progress) {
    }

    /** The body of the server's reply. */
    public void onSuccess(byte[] response) {
    }
}
