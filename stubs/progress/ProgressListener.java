// Stand-in: only the members this project calls.
package progress;

public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
