// Stand-in: only the members this project calls.
package session;

public interface ControllerCallback {
    void updateSession(ControllerInfo controllerInfo);
}
