// Stand-in: only the members this project calls.
package session;

public class ConnectionTracker {
    public boolean ready;
    public ControllerHost pendingHost, connectedHost;

    /** Hands the connection over to a host that was waiting for it. */
    public void onConnected(ControllerHost host) {
        connectedHost = host;
        pendingHost = null;
    }
}
