// Stand-in: only the members this project calls.
package expo.modules.image.okhttp;

public class GlideUrlWrapperLoader {
    public static void a(GlideUrlWrapper wrapper, long bytesRead, long contentLength, boolean done) {
        if (wrapper.listener != null) {
            wrapper.listener.onProgress(bytesRead, contentLength, done);
        }
    }
}
