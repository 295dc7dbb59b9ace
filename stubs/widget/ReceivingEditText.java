// Stand-in: only the members this project calls.
package widget;

import android.content.Context;
import android.widget.EditText;

/** An edit text that accepts rich content. */
public class ReceivingEditText extends EditText {
    public ReceivingEditText(Context context) {
        super(context);
    }
}
