// Stand-in: only the members this project calls.
package androidx.core.view;

import android.net.Uri;
import android.os.Bundle;

public interface c_2 {
    void A(Uri linkUri);

    void setExtras(Bundle extras);

    Object build();
}
