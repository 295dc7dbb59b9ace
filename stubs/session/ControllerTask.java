// Stand-in: only the members this project calls.
package session;

public interface ControllerTask {
    void forward(Player player, ControllerInfoHolder controller);
}
