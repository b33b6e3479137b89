/*
 * Callbacks for download progress: per-file start and finish, speed and byte progress, overall
 * start, errors by step, messages and status resources.
 */
package app.core.upload;

public interface DownloadListener {
    public void onFileStart(UploadItem file);
    public void onFileDone(UploadItem file);
    public void onProgress(long speed, long current);
    public void onStart();
    public void onError(int step);
    public void onMessage(String message);
    public void onStatus(int titleResource);
}
