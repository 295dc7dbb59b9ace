// Stand-in: only the members this project calls.
package session;

import android.os.Bundle;

/** Result code 0 is success. */
public class SessionResultHolder {
    public final int resultCode;
    public final Bundle extras = Bundle.EMPTY;

    public SessionResultHolder(int resultCode) {
        this.resultCode = resultCode;
    }
}
