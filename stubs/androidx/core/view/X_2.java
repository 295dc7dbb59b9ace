// Stand-in: only the members this project calls.
package androidx.core.view;

import android.view.ContentInfo;
import android.view.View;
import android.widget.TextView;

public class X_2 {
    /** Lets the view receive the payload; returns the part it did not consume, or null. */
    public static Object k(View view, Object payload) {
        if (payload instanceof ContentInfo) {
            return view.performReceiveContent((ContentInfo) payload);
        }
        if (view instanceof TextView) {
            ((TextView) view).append(((d_2) payload).s.getItemAt(0).coerceToText(view.getContext()));
            return null;
        }
        return payload;
    }
}
