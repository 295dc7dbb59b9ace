// Stand-in: only the members this project calls.
package session;

import collect.ImmutableList;

public class SessionCommands {
    public static final SessionCommands EMPTY = new SessionCommands();
    public final ImmutableList commands;

    public SessionCommands(SessionCommand... commands) {
        this.commands = new ImmutableList((Object[]) commands);
    }
}
