// Stand-in: only the members this project calls.
package session;

import android.app.PendingIntent;
import android.content.Context;
import android.media.session.MediaController;
import android.os.Bundle;
import android.os.IBinder;
import collect.ImmutableList;
import collect.ListBuilder;
import common.Commands;
import java.util.HashSet;
import java.util.Set;

/** State of a controller's connection to a session. */
public class ControllerInfo {
    public final Context context;
    public final SessionToken token;
    public final ControllerHost host;
    public final IBinder.DeathRecipient deathRecipient;
    public final Set<Object> pendingOperations = new HashSet<>();
    public PlayerInfo playerInfo;
    public PendingIntent sessionActivity;
    public SessionBinder sessionBinder;
    public SessionCommands sessionCommands = SessionCommands.EMPTY;
    public Commands sessionPlayerCommands, playerCommands, availableCommands = new Commands();
    public ImmutableList customLayout = new ImmutableList(), buttonPreferences, resolvedPreferences, resolvedLayout;
    public MediaController platformController;
    public SessionToken connectedToken;
    public Bundle sessionExtras = Bundle.EMPTY;
    /** Futures for custom command results, by sequence number. */
    public final java.util.Map<Integer, concurrent.ResultFuture<Object>> pendingResults = new java.util.HashMap<>();
    int sequence;

    public ControllerInfo(Context context, SessionToken token, ControllerHost host) {
        this.context = context;
        this.token = token;
        this.host = host;
        this.deathRecipient = host::release;
    }

    public boolean isConnected() {
        return host.connected;
    }

    public boolean isDisconnected() {
        return host.released;
    }

    public SessionCommands getAvailableSessionCommands() {
        return sessionCommands;
    }

    /** Sends the task with a new sequence number; without a binder the result is -4 (permission denied). */
    public concurrent.ObservableFuture dispatchRemoteSessionTask(SessionBinder binder, core.CustomCommandTask task, boolean addToPending) {
        concurrent.ResultFuture<Object> future = new concurrent.ResultFuture<>();
        if (binder == null) {
            future.set(new SessionResultHolder(-4));
            return future;
        }
        int seq = ++sequence;
        pendingResults.put(seq, future);
        try {
            task.run(binder, seq);
        } catch (android.os.RemoteException e) {
            pendingResults.remove(seq);
            future.set(new SessionResultHolder(-100));
        }
        return future;
    }

    public static Commands intersectCommands(Commands a, Commands b) {
        Commands result = new Commands();
        result.codes.addAll(a.codes);
        result.codes.retainAll(b.codes);
        return result;
    }

    /** The preferences, or the custom layout when there are none, limited to allowed buttons. */
    public static ImmutableList resolvePreferences(ImmutableList preferences, ImmutableList customLayout, SessionCommands sessionCommands, Commands available, Bundle extras) {
        return allowed(preferences.isEmpty() ? customLayout : preferences, sessionCommands, available);
    }

    /** The allowed buttons of the custom layout, or the resolved preferences without one. */
    public static ImmutableList resolveLayout(ImmutableList preferences, ImmutableList customLayout, Bundle extras, SessionCommands sessionCommands, Commands available) {
        return customLayout.isEmpty() ? preferences : allowed(customLayout, sessionCommands, available);
    }

    static ImmutableList allowed(ImmutableList buttons, SessionCommands sessionCommands, Commands available) {
        ListBuilder builder = ImmutableList.builder();
        for (Object item : buttons) {
            CommandButton button = (CommandButton) item;
            if (button.sessionCommand != null ? sessionCommands.commands.contains(button.sessionCommand) : available.codes.contains(button.playerCommand)) {
                builder.add(button);
            }
        }
        return builder.build();
    }
}
