// Stand-in: only the members this project calls.
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public class InputContentInfoImpl {
    public final InputContentInfo info;

    public InputContentInfoImpl(InputContentInfo info) { this.info = info; }

    public void requestPermission() { info.requestPermission(); }

    public Object unwrap() { return info; }

    public ClipDescription getDescription() { return info.getDescription(); }

    public Uri getContentUri() { return info.getContentUri(); }

    public Uri getLinkUri() { return info.getLinkUri(); }
}
