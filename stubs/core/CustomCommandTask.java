// Stand-in: only the members this project calls.
package core;

import android.os.RemoteException;
import session.ControllerInfo;
import session.SessionBinder;
import session.SessionCommand;

/** Sends a custom command to the session. */
public class CustomCommandTask {
    final SessionCommand command;

    public CustomCommandTask(ControllerInfo impl, SessionCommand command) {
        this.command = command;
    }

    public void run(SessionBinder binder, int sequence) throws RemoteException {
        binder.onCustomCommand(sequence, command, command.extras);
    }
}
