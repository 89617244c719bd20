/*
 * Stand-in for the okhttpfinal library, which no registry here serves: only the members that the
 * app calls, written for this project over OkHttp.
 */
package cn.finalteam.okhttpfinal;

/**
 * Told how a download goes; called on the main thread.
 */
public class FileDownloadCallback {

    public void onStart() {
    }

    /**
     * progress in percent, networkSpeed in bytes a second.
     */
    public void onProgress(int progress, long networkSpeed) {
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
