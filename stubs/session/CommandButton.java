// Stand-in: only the members this project calls.
package session;

public class CommandButton {
    public SessionCommand sessionCommand;
    public int playerCommand;
}
