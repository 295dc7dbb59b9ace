// Stand-in: only the members this project calls.
package session;

import android.os.IBinder;
import android.os.IInterface;

public interface SessionBinder extends IInterface {
    @Override
    IBinder asBinder();

    void onCustomCommand(int sequence, SessionCommand command, android.os.Bundle args) throws android.os.RemoteException;
}
