// Stand-in: only the members this project calls.
package expo.modules.image.okhttp;

import progress.ProgressListener;

public class GlideUrlWrapper {
    public ProgressListener listener;
}
