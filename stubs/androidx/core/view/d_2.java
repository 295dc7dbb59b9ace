// Stand-in: only the members this project calls.
package androidx.core.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/** Pre-31 payload builder; the built payload is this holder. */
public class d_2 implements c_2 {
    public ClipData s;
    public int t;
    public Uri u;
    public Bundle v;

    @Override
    public void A(Uri linkUri) {
        u = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        v = extras;
    }

    @Override
    public Object build() {
        return this;
    }
}
