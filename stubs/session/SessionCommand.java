// Stand-in: only the members this project calls.
package session;

import android.os.Bundle;
import java.util.Objects;

/** Code 0 is a custom command identified by its action. */
public class SessionCommand {
    public final int commandCode;
    public final String customAction;
    public final Bundle extras;

    public SessionCommand(Bundle extras, String customAction) {
        this.commandCode = 0;
        this.customAction = customAction;
        this.extras = extras;
    }

    /**
     * Code 0 is accepted here, whereas media3 throws IllegalArgumentException for it, as 0 marks
     * custom commands.
     */
    public SessionCommand(int commandCode) {
        this.commandCode = commandCode;
        this.customAction = "";
        this.extras = Bundle.EMPTY;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SessionCommand && ((SessionCommand) o).commandCode == commandCode && Objects.equals(((SessionCommand) o).customAction, customAction);
    }

    @Override
    public int hashCode() {
        return Objects.hash(commandCode, customAction);
    }
}
