/*
 * BaseActivity.downloadFile calls onFileReady with the path it fixed before downloading.
 */
package w2;

/**
 * Gets the local path of a downloaded file.
 */
public interface FileCallback {
    void onFileReady(String path);
}
