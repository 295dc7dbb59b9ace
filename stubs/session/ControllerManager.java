// Stand-in for the session library: only the members this project calls.
package session;

import android.os.IBinder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Connected controllers by binder, and the commands queued for each. */
public class ControllerManager {
    public final Map<IBinder, ControllerInfoHolder> controllers = new HashMap<>();
    public final Map<ControllerInfoHolder, List<Runnable>> commandQueues = new HashMap<>();

    public ControllerInfoHolder I(IBinder binder) {
        return controllers.get(binder);
    }

    /** Removes a controller and drops its queued commands. */
    public void a0(ControllerInfoHolder controller) {
        controllers.values().remove(controller);
        commandQueues.remove(controller);
    }

    /** Runs, then clears, the commands queued for a controller. */
    public void r(ControllerInfoHolder controller) {
        List<Runnable> queue = commandQueues.remove(controller);
        for (Runnable command : queue == null ? new ArrayList<Runnable>() : queue) {
            command.run();
        }
    }
}
