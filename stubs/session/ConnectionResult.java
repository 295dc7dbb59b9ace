// Stand-in: only the members this project calls.
package session;

import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.os.Bundle;
import collect.ImmutableList;
import common.Commands;

public class ConnectionResult {
    public SessionBinder sessionBinder;
    public ImmutableList commandButtons = new ImmutableList(), customLayout = new ImmutableList(), buttonPreferences = new ImmutableList();
    public Bundle sessionExtras = Bundle.EMPTY, tokenExtras = Bundle.EMPTY;
    public PendingIntent sessionActivity;
    public SessionCommands sessionCommands = SessionCommands.EMPTY;
    public Commands sessionPlayerCommands = new Commands(), playerCommands = new Commands();
    public PlayerInfo playerInfo;
    public MediaSession.Token platformToken;
    public int libraryVersion, interfaceVersion;
}
